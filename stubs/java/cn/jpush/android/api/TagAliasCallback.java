/*
 * Plain stand-in for JiGuang's JPush client SDK (cn.jpush.android.api; not served by any registry
 * reachable here): the callback for a tag/alias result.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
