/*
 * Passes an info-level message unchanged to Android's log under the given tag.
 */
package org.cocos2dx.lua.tools;

import android.util.Log;

public class LogCxx {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
