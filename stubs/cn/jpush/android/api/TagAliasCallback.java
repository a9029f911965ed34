/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which is not available: the
 * answer to setting a push alias (code 0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
