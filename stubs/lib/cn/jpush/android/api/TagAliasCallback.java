// Stand-in for the JPush SDK's TagAliasCallback: the outcome of setting an alias (0 is success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
