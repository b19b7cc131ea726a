/*
 * A callback pair that reports whether a single runtime permission request failed or succeeded.
 */
package org.cocos2dx.lua;

public interface ApplyPermissionCallback {
    //申请失败
    void fail(String permission);
    //申请成功
    void success(String permission);
}
