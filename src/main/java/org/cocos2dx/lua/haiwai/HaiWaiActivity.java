/*
 * Bridges Lua game code to in-app billing, Firebase Analytics and Facebook sharing from inside the
 * app's Activity. onCreate binds the billing service and keeps it and the Activity in static
 * fields. Lua then drives purchases through static methods: on_click_GG checks owned purchases
 * with getSkuedList and then calls buy, whose purchase screen returns through onActivityResult.
 * Every purchase result, fresh or already owned, reaches Lua through payCallBackForCocos2dx on the
 * GL thread as one string joined by ">o<". The static methods depend on onCreate having run, the
 * service connection having completed and Lua having registered its handles through the setters.
 */
package org.cocos2dx.lua.haiwai;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class HaiWaiActivity extends LuaFuncCallActivity {

    /**
     * Set and cleared only by the ServiceConnection below; the static billing methods call it
     * directly, so they need the binding to have completed.
     */
    static IInAppBillingService mService;
    /**
     * Kept per instance so that onDestroy can unbind the same connection it bound.
     */
    ServiceConnection mServiceConn;
    static final String TAG = "GOOOGLEPLAYER";
    static String base64EncodedPublicKey;
    /**
     * Lua function handles; callers run the function only when the id is above 0, so 0 means none
     * is registered.
     */
    private static int loginCallBackId = 0;
    private static int GGPayCallBackId = 0;
    private static int GGOutCallBackId = 0;
    private static final int RC_SIGN_IN = 12315;
    // Google Play标识符的商品
    static final String SKU_GAS = "gas";
    static final int RC_REQUEST = 10001;
    static final String SKU_PREMIUM = "premium";
    static final String SKU_INFINITE_GAS = "infinite_gas";

    static boolean mIsPremium = false;
    static boolean mSubscribedToInfiniteGas = false;

    static final int TANK_MAX = 4;
    static int mTank;
    private static int OutCallbackId = -1;
    /**
     * Static reference kept so that the static buy method can start the purchase screen; its
     * result comes back to this Activity's onActivityResult.
     */
    private static Activity mActivity;
    private static Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the raw binder in a typed proxy for the AIDL billing
                // interface.
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The setPackage call makes the service intent target a single package, because recent
        // Android releases refuse to bind implicit service intents.
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous, so mService stays null until onServiceConnected runs.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        System.out.println("213131312");
        // 获取 Firebase实例。
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Log.i(TAG, "onCreate");
        FacebookInterface.GetInstance().onCreate(getContext());
    }

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static String PROPERTY_ID = "UA-XXXXXXXX-X";

    // 记录一次商品选择事件
    public static void Analytics(String itemid, String itemname, String contenttype) {
        System.out.println("---追踪开始---");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemid);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemname);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contenttype);
        // this sends a "select content" event to the logs
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    }

    public static void setLoginOutCallBack(int outcallbackid) {
        OutCallbackId = outcallbackid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a disconnect mService is null, so unbinding is skipped in that case.
        if (mService != null && mServiceConn != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void GGLogin() {
        System.out.println("--正在登录--");
        Log.d(TAG, "signIn Start");
        Log.d(TAG, "signIn End");
    }

    public void loginCallBackForCocos2dx(final String openuid, final String token) {
        System.out.println("lua  lua lua ");
        // Joins the two values with a separator; for example, openuid u1 and token t9 give
        // "u1>o<t9", and the Lua side must split on the same separator.
        final String value = "" + openuid + ">o<" + token;

        // Lua functions are called on the GL thread, and the handle is released after one call, so
        // the login callback fires only once.
        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                if (loginCallBackId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallBackId, value);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallBackId);
                }
            }
        });
    }

    private static void payCallBackForCocos2dx(final String code, final String data, final String sign) {
        System.out.println("lua  lua lua ");
        // A code of 0 with purchase JSON P and signature S gives "0>o<P>o<S"; the format is the
        // same for fresh and already owned purchases.
        final String value = "" + code + ">o<" + data + ">o<" + sign;
        System.out.println("lua  lua lua------ " + value);

        Cocos2dxHelper.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("GGPayCallBackId--" + GGPayCallBackId);
                // GGPayCallBackId is read when the Runnable runs rather than when it is posted,
                // and the function is released after the call.
                if (GGPayCallBackId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(GGPayCallBackId, value);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(GGPayCallBackId);
                }
            }
        });
    }

    /**
     * Unlike the login and pay callbacks, this does not release funcId, so the same Lua function
     * can be called again.
     */
    public static void callbackLuaFunc(final int funcId, final String param) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                if (funcId > 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcId, param);
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook helper first, whatever the request code.
        FacebookInterface.GetInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            System.out.println("---开始接收----");
            System.out.println("result-----" + data);
        } else if (requestCode == 1001 && data != null) {
            // Reached only for request code 1001, the one buy passes to
            // startIntentSenderForResult; a null data Intent carries no purchase extras, so it is
            // ignored.
            System.out.println("----------------购买返回----------------------------");
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            Log.i(TAG, "buy responseCode:" + responseCode);
            String Code = String.valueOf(responseCode);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            System.out.println("Code:" + Code);
            System.out.println("purchaseData:" + purchaseData);
            System.out.println("dataSignature:" + dataSignature);

            // Only RESULT_OK reaches Lua; a failed or cancelled purchase is just logged, and Lua
            // gets no callback.
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("--购买成功--");
                try {
                    // productId and purchaseToken are read only for logging, but a JSONException
                    // from either one skips the Lua callback.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String token = jo.getString("purchaseToken");
                    System.out.println("sku:" + sku);
                    System.out.println("token:" + token);
                    System.out.println("-----请求游戏服务器----");
                    payCallBackForCocos2dx(Code, purchaseData, dataSignature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("--购买失败--");
            }
        }
    }

    public static void initGG(String publickey) {

    }

    /*
        购买
        wareId:		产品ID
        trandata:	交易的数据
        price:		价格
     */
    public static void on_click_GG(String wareId, String trandata, String price, String o) {
        Analytics(wareId, trandata, price);
        // mNowBuyID and mHasBuy are the state that getSkuedList and ConsumePurchase read; the flag
        // is cleared before each scan.
        mNowBuyID = wareId;
        mHasBuy = false;
        // Scanning from the first page reports every unconsumed purchase to Lua and sets mHasBuy
        // if one of them matches wareId.
        getSkuedList(null);
        // If wareId is already owned, for example an unconsumed gem1, buying is deferred, and
        // ConsumePurchase starts the buy once Lua consumes that purchase.
        if(!mHasBuy){
            buy(wareId);
        }
    }


    public static void buy(String wareId){
        System.out.println("--zhifu----");

        System.out.println("WareId---" + wareId);
        Bundle buyIntentBundle;
        try {
            System.out.println("----------------购买开始----------------------------");
            System.out.println("wareId---" + wareId);

            // Uses billing API version 3, a one-time inapp product and an empty developer payload;
            // the returned Bundle holds the BUY_INTENT PendingIntent.
            buyIntentBundle = mService.getBuyIntent(3, AppActivity.getNameOfPackage(),
                    wareId, "inapp",
                    "");

            System.out.println("buyIntentBundle---");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            System.out.println("pendingIntent---");

            // The empty fill-in Intent and zero flags leave the pending intent unchanged; the
            // result arrives with request code 1001.
            mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                    1001, new Intent(), 0, 0, 0);
            System.out.println("----------------购买结束----------------------------");
        } catch (RemoteException e) {
            System.out.println("-----抛异常了  -- 2--" + e);
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            System.out.println("----抛异常了--1---" + e);
            e.printStackTrace();
        }
    }

    //查询商品信息
    public static void getSkuList(final String testSku) {
        // Queries details for the single testSku and only logs each returned productId; nothing is
        // returned or passed to Lua.
        System.out.println("---开始查询订单---");
        try {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(testSku);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = mService.getSkuDetails(3, AppActivity.getNameOfPackage(),
                    "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            System.out.println("getSkuList response---" + response);
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");
                System.out.println("getSkuList responseList---" + responseList.size());
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    System.out.println("getSkuList sku-1--" + sku);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //标记
    static boolean mHasBuy = false;
    /**
     * Together with mHasBuy above, this holds the sku of the purchase in progress and whether an
     * unconsumed purchase of it was found; on_click_GG, getSkuedList and ConsumePurchase all share
     * both.
     */
    static String mNowBuyID = null;

    //查询谷歌服务器 未消耗的产品
    public static void getSkuedList(String continuationToken) {
        // Lists unconsumed inapp purchases page by page and hands each one to Lua as a pay result,
        // setting mHasBuy when one matches mNowBuyID.
        System.out.println("------------查询未消耗的产品 开始--------------------");
        try {
            // A null token asks for the first page; later pages pass the token from the previous
            // reply.
            Bundle ownedItems = mService.getPurchases(3, AppActivity.getNameOfPackage(),
                    "inapp", continuationToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            String Code = String.valueOf(response);
            System.out.println("getSkuedList response---" + response);
            if (response == 0) {
                ArrayList<String> ownedSkus
                        = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList
                        = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList
                        = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String nextContinuationToken
                        = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                System.out.println("continuationToken---" + nextContinuationToken);
                System.out.println("getSkuedList purchaseDataList- 列表 --" + purchaseDataList.size());
                // The three lists are parallel: index i of each one belongs to the same purchase.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);
                    Log.i(TAG, "sku:" + sku);
                    System.out.println("purchaseData:" + purchaseData);
                    JSONObject jo = new JSONObject(purchaseData);
                    String purchaseToken = jo.getString("purchaseToken");
                    Log.i(TAG, "token:" + purchaseToken);
                    Log.i(TAG, "请求服务器开始 消耗 getSkuedList");
                    // Code "0" makes an owned purchase look to Lua like a fresh success, so Lua
                    // can verify and consume it.
                    payCallBackForCocos2dx("0", purchaseData, signature);

                    // When mNowBuyID is null, as it is before any on_click_GG or after
                    // ConsumePurchase restarts a buy, equals returns false and the flag is left
                    // alone.
                    if (sku.equals(mNowBuyID)) {
                        mHasBuy = true;
                    }
                }

                // if continuation token != null, call getPurchases again
                // and pass in the token to retrieve more items
                if (nextContinuationToken != null) {
                    // Recursion handles each further page; mHasBuy is only ever set to true
                    // inside, so a match on any page sticks.
                    getSkuedList(nextContinuationToken);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        System.out.println("------------查询未消耗的产品 结束--------------------");
    }

    //	消耗
    public static void ConsumePurchase(String token) throws RemoteException {
        // Consumes the purchase token, and on success starts any buy that on_click_GG deferred for
        // mNowBuyID; a RemoteException goes to the caller.
        System.out.println("-------------消耗产品 开始-------------------");
        // token is the purchaseToken to consume; a response of 0 means success.
        int responseTemp = mService.consumePurchase(3, AppActivity.getNameOfPackage(), token);
        if (responseTemp == 0) {
            System.out.println("消耗成功");
            if (mHasBuy) {
                System.out.println("继续购买商品:" + mNowBuyID);
                mHasBuy = false;
                buy(mNowBuyID);
                // Clearing the sku and the flag stops a later consumption from starting the same
                // purchase again.
                mNowBuyID = null;
            }
        } else {
            System.out.println("消耗失败 " + responseTemp);
        }
        System.out.println("-------------消耗产品 结束-------------------");
    }

    public static void FacebookShareURL(String contentURL, String contentTitle, String imageURL, String contentDesc) {
        // Both share methods pass the Activity context from getContext to the FacebookInterface
        // singleton.
        FacebookInterface.GetInstance().shareURL(getContext(), contentURL, contentTitle, imageURL, contentDesc);
    }

    public static void FacebookShareImage(String imagePath) {
        FacebookInterface.GetInstance().shareImage(getContext(), imagePath);
    }

    public static void setGGPayCallback(final int callBack) {
        System.out.println("callBack--" + callBack);
        // Stored until replaced; payCallBackForCocos2dx reads it for every purchase result.
        GGPayCallBackId = callBack;
    }

    public static void setGGLoginCallback(final int callBackFunId) {
        // Stored until replaced; loginCallBackForCocos2dx releases that Lua function after its
        // first call.
        loginCallBackId = callBackFunId;
    }

}
