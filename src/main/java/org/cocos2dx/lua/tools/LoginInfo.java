/*
 * Collects screen size, build brand and model, and telephony identifiers into a shared PhoneInfo,
 * then writes them into the static phoneinfo builder as a flat JSON object whose values are all
 * quoted strings. init must run before pi or phoneinfo are read, and each call rebuilds both.
 */
package org.cocos2dx.lua.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class LoginInfo {

    /**
     * Private scratch record, overwritten field by field on every init call.
     */
    static private PhoneInfo info = new PhoneInfo();

    static public PackageInfo pi;

    /**
     * Holds the last serialized result; it is emptied before each rebuild so repeated init calls
     * never append twice.
     */
    static public StringBuilder phoneinfo = new StringBuilder();

    public static String jsonInt(String label, int v) {
        // Numbers are quoted too, e.g. jsonInt("height", 1920) gives "height":"1920".
        return "\"" + label + "\":\"" + v + "\"";
    }

    public static String jsonString(String label, String v) {
        // A null value becomes an empty quoted string instead of the text null.
        if (v == null) {
            return "\"" + label + "\":\"\"";
        }
        return "\"" + label + "\":\"" + v + "\"";
    }

    public static void init(Context context) {
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            //获取屏幕信息
            info.height = dm.heightPixels;
            info.width = dm.widthPixels;

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info.brand = android.os.Build.BRAND;
            info.model = android.os.Build.MODEL;
            // Each telephony lookup has its own try, so one failing lookup does not skip the rest.
            try {
                info.device = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Log.e("Exception:", e.getMessage());
                info.device = "";
            }
            try {
                info.mobile = telephonyManager.getLine1Number();
            } catch (Exception e) {
                Log.e("Exception:", e.getMessage());
                info.mobile = "";
            }

            try {
                info.imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                Log.e("Exception:", e.getMessage());
                info.imsi = "unkown";
            }

            // Covers both null and empty ids, falling back to the build serial.
            if (android.text.TextUtils.isEmpty(info.device)) {
                info.device = android.os.Build.SERIAL;
            }

            phoneinfo.delete(0, phoneinfo.length());
            phoneinfo.append("{");
            phoneinfo.append(jsonInt("height", info.height) + ",");
            phoneinfo.append(jsonInt("width", info.width) + ",");
            phoneinfo.append(jsonString("brand", info.brand) + ",");
            phoneinfo.append(jsonString("model", info.model) + ",");
            phoneinfo.append(jsonString("device", info.device) + ",");
            phoneinfo.append(jsonString("mobile", info.mobile) + ",");
            // Last field takes no trailing comma, keeping the object well formed.
            phoneinfo.append(jsonString("imsi", info.imsi));
            phoneinfo.append("}");

            LogCxx.i("LoginInfo", phoneinfo.toString());

        } catch (Exception e) {
            // A failure outside the inner tries, such as in getPackageInfo, skips the remaining
            // steps, so phoneinfo keeps whatever it held if the failure comes before it is
            // cleared.
            e.printStackTrace();
        }
    }

}
