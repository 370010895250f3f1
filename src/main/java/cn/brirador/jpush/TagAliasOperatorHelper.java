/*
 * Sets JPush tags through a single shared helper. Only beans that are not alias actions and whose
 * action is ACTION_SET reach JPushInterface.setTags; other beans are ignored.
 */
package cn.brirador.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送标签的设置
 */
public class TagAliasOperatorHelper {
    /** action: 设置标签 */
    public static final int ACTION_SET = 2;

    /**
     * This is a shared request counter that callers can read and change. handleAction uses the
     * sequence passed to it, not this field.
     */
    public static int sequence = 1;
    private static TagAliasOperatorHelper helper;

    /**
     * The helper is created on the first call and the same object is returned afterwards.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (helper == null) {
            helper = new TagAliasOperatorHelper();
        }
        return helper;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean, an alias action or any action other than 2 sends nothing to JPush.
        if (bean != null && !bean.isAliasAction && bean.action == ACTION_SET) {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}
