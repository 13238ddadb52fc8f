// Stand-in for the push client (cn.jpush.android.api, not served by any registry). There is no
// push server: it keeps the alias and tags of this device and whether pushing is paused.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static boolean initialized;
    private static boolean debugMode;
    private static boolean paused;
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** A null alias or null tags leave the stored value as it is. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
            TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = newTags;
        }
        if (debugMode) {
            Log.d("JPushInterface", "alias=" + alias + " tags=" + tags);
        }
        if (callback != null) {
            // Called at once with code 0 here; the real client calls back after the push server
            // replies, possibly with an error code.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void onPause(Context context) {
        paused = true;
    }

    public static void onResume(Context context) {
        paused = false;
    }
}
