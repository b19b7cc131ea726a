/*
 * Adds nothing to AppActivity and inherits all of its behavior unchanged.
 */
package org.cocos2dx.lua.tools;

import org.cocos2dx.lua.AppActivity;

public class LuaFuncCallActivity extends AppActivity {
}
