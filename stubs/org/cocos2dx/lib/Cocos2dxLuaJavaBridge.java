/*
 * Stand-in for the cocos2d-x engine's bridge from Java to Lua. No Lua runs here: each call is
 * written to android.util.Log under the tag "Cocos2dxLuaJavaBridge", so a run shows what Lua would
 * receive and when a function is released.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
