package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lua.tools.LoginInfo;

/**
 * The game's base activity. The created activity is kept statically so that code called from Lua
 * can reach it.
 */
public class AppActivity extends Activity {

    private static Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        //收集设备信息
        LoginInfo.init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getNameOfPackage() {
        return mContext.getPackageName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CxxPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
