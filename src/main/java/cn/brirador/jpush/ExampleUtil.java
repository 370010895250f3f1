/*
 * Checks a JPush tag or alias against the permitted characters. The pattern needs at least one
 * character, so null and "" both fail.
 */
package cn.brirador.jpush;

import java.util.regex.Pattern;

/**
 * 极光推送标签和别名的校验
 */
public class ExampleUtil {
    /** 标签和别名只能由字母、数字、下划线、汉字和 !@#$&*+=.| 组成 */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
