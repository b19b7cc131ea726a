/*
 * Requests single runtime permissions for an Activity and reports the outcome through
 * ApplyPermissionCallback. ApplyPermission answers at once when the permission is already granted,
 * or when the rationale check shows the user denied it before. Otherwise it starts a system
 * request and parks the callback in a static map keyed by permission name. The Activity must pass
 * its own onRequestPermissionsResult into this class, which fires and then drops every parked
 * callback for each returned permission.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class CxxPermissionManager {
    /**
     * Request code passed to every system request; onRequestPermissionsResult does not compare
     * against it and matches by permission name only.
     */
    public static final int ApplyPermissionRequestCode = 1496;
    /**
     * Shared by all callers, with one list per permission, so two requests for the same permission
     * made before the result arrives are both notified.
     */
    private static HashMap<String, ArrayList<ApplyPermissionCallback>> CurrentApplyPermissionList = new HashMap<String, ArrayList<ApplyPermissionCallback>>();

    //是否需要申请该权限
    private static boolean IsNeedApplyPermission(Context context, String permission) {
        int permissionCheck = ActivityCompat.checkSelfPermission(context, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            return true;
        } else {
            //已经有了这个权限
            return false;
        }
    }

    //申请权限
    public static void ApplyPermission(Context context, String permission, final ApplyPermissionCallback callback) {
        if (CurrentApplyPermissionList != null) {
            // The context is cast to Activity only when the permission is missing, so on that path
            // a non-Activity context throws ClassCastException; an already granted permission
            // reports success at once.
            if (IsNeedApplyPermission(context, permission)) {
                //检查权限
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, //为 true 表示拒绝过一次 但是没有选择不再提示 需要处理被拒绝的逻辑
                        permission)) {
                    if (callback != null) {
                        callback.fail(permission);
                    }
                } else {
                    //false 分两种状况 1 没有弹出过权限申请的情况
                    //false 2 有弹出过权限申请 并且用户选择不再提示
                    ArrayList<String> permissions = new ArrayList<>();
                    permissions.add(permission);
                    ActivityCompat.requestPermissions((Activity) context,
                            permissions.toArray(new String[permissions.size()]),
                            ApplyPermissionRequestCode);//请求码设为在回调中检查权限

                    // A null callback is still stored here; the dispatch loop skips it.
                    if (!CurrentApplyPermissionList.containsKey(permission)) {
                        CurrentApplyPermissionList.put(permission, new ArrayList<ApplyPermissionCallback>());
                    }
                    ArrayList<ApplyPermissionCallback> list = CurrentApplyPermissionList.get(permission);
                    list.add(callback);
                }
            } else if (callback != null) {
                callback.success(permission);
            }
        }
    }

    //避免内存泄露 权限申请完毕后把事件移除
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //申请回调 检查当前是否有相关权限列表 是否有相关回调
        if (CurrentApplyPermissionList == null || permissions == null || grantResults == null) {
            return;
        }
        //检查申请过权限里是否有当前回调里的
        for (int i = 0; i < permissions.length; i++) {
            if (!CurrentApplyPermissionList.containsKey(permissions[i])) {
                continue;
            }
            ArrayList<ApplyPermissionCallback> list = CurrentApplyPermissionList.get(permissions[i]);
            // The index check guards against a grantResults array shorter than permissions; in
            // that case no callback runs, but the entry is still removed.
            if (list != null && i < grantResults.length) {
                for (ApplyPermissionCallback callback : list) {
                    if (callback == null) {
                        continue;
                    }
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        callback.success(permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        callback.fail(permissions[i]);
                    }
                }
            }
            //移除该权限申请的回调
            CurrentApplyPermissionList.remove(permissions[i]);
        }
    }
}
