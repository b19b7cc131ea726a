/*
 * Robolectric tests of HaiWaiActivity with PlayBillingService bound in place of Play's billing
 * service. The Lua bridge, Firebase and ShareDialog classes here write to android.util.Log, so
 * each test reads ShadowLog to see what they received, in order. Setup resets the static callback
 * ids and mHasBuy, because static values set by one test would otherwise remain for the next. It
 * then starts the activity and lets the main looper drain before any test runs.
 */
package org.cocos2dx.lua.haiwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.android.vending.billing.PlayBillingService;

import org.cocos2dx.lua.tools.LoginInfo;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Starts the program: HaiWaiActivity, with a stand-in of Play's billing service bound in place of
 * com.android.vending's, and drives the static methods that Lua calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HaiWaiActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application application;
    private PlayBillingService play;
    private ActivityController<HaiWaiActivity> controller;
    private HaiWaiActivity activity;

    @Before
    public void start() {
        // Clears earlier log lines so that lua() and onlyLog see only this test's output.
        ShadowLog.reset();
        HaiWaiActivity.setGGPayCallback(0);
        HaiWaiActivity.setGGLoginCallback(0);
        HaiWaiActivity.mHasBuy = false;
        application = RuntimeEnvironment.getApplication();
        play = new PlayBillingService(application);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        // Binding this exact intent, with its action and package, yields play, so the activity's
        // billing calls reach it.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), play);
        controller = Robolectric.buildActivity(HaiWaiActivity.class).setup();
        activity = controller.get();
        // Runs work queued on the main looper, such as delivering the bound service connection,
        // before a test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the bridge's messages in the order logged, for example ["call 7 ...", "release 7"].
     */
    private static List<String> lua() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Fails unless exactly one entry was logged under the tag.
     */
    private static String onlyLog(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        assertEquals(1, items.size());
        return items.get(0).msg;
    }

    /** The SKU of the Play dialog last started for result 1001, or null when none was. */
    private String dialogSku() {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null) {
            return null;
        }
        assertEquals(1001, request.requestCode);
        // Sending the PendingIntent built by PlayBillingService.getBuyIntent starts its intent,
        // whose ITEM_ID extra holds the SKU.
        request.send();
        return shadowOf(application).getNextStartedActivity().getStringExtra("ITEM_ID");
    }

    @Test
    public void startRunsAsTheAppAndCollectsDeviceInfo() throws Exception {
        assertEquals("com.mitevik.caisno.slots.jackpot", activity.getPackageName());
        // The collected device info is parsed as JSON, and every field is compared as a string.
        JSONObject info = new JSONObject(LoginInfo.phoneinfo.toString());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals(String.valueOf(dm.heightPixels), info.getString("height"));
        assertEquals(String.valueOf(dm.widthPixels), info.getString("width"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.MODEL, info.getString("model"));
        // READ_PHONE_STATE is not granted, so telephony refuses.
        assertEquals(Build.SERIAL, info.getString("device"));
        assertEquals("", info.getString("mobile"));
    }

    @Test
    public void purchaseLogsAnalyticsStartsDialogAndPaysLua() throws Exception {
        HaiWaiActivity.setGGPayCallback(7);
        // The third argument appears in the analytics event as content_type.
        HaiWaiActivity.on_click_GG("gem_1", "Gems", "0.99", "");

        String event = onlyLog("FirebaseAnalytics");
        assertTrue(event, event.startsWith("select_content "));
        assertTrue(event, event.contains("item_id=gem_1"));
        assertTrue(event, event.contains("item_name=Gems"));
        assertTrue(event, event.contains("content_type=0.99"));
        assertEquals("gem_1", dialogSku());
        // Starting the purchase dialog does not call Lua yet.
        assertEquals(Arrays.asList(), lua());

        String data = "{\"productId\":\"gem_1\",\"purchaseToken\":\"tok1\"}";
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "sig1");
        // A cancelled result, or an OK result whose data is not JSON, reaches Lua nothing.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, answer);
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        assertEquals(Arrays.asList(), lua());

        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, answer);
        // Lua id 7 gets the response code, the purchase data and the signature joined by ">o<",
        // and is then released, so it is called once.
        assertEquals(Arrays.asList("call 7 0>o<" + data + ">o<sig1", "release 7"), lua());
    }

    @Test
    public void ownedPurchaseIsResentAndDefersTheDialogUntilConsumed() throws Exception {
        // Play now reports gem_1 as owned and not consumed.
        String data = play.addPurchase("gem_1", "tok1", "sig1");
        HaiWaiActivity.setGGPayCallback(7);
        HaiWaiActivity.on_click_GG("gem_1", "Gems", "0.99", "");

        // The owned purchase is sent to Lua at once, and the buy dialog is held back.
        assertEquals(Arrays.asList("call 7 0>o<" + data + ">o<sig1", "release 7"), lua());
        assertNull(dialogSku());
        // Consuming a token Play does not hold leaves the dialog unstarted, while consuming tok1
        // starts the held-back dialog for gem_1.
        HaiWaiActivity.ConsumePurchase("not-owned");
        assertNull(dialogSku());
        HaiWaiActivity.ConsumePurchase("tok1");
        assertEquals("gem_1", dialogSku());
    }

    @Test
    public void getSkuListLogsTheAnsweredProductIds() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // getSkuList writes to System.out, so the output is captured here and restored in finally
        // for the tests that follow.
        System.setOut(new PrintStream(printed, true));
        try {
            HaiWaiActivity.getSkuList("gem_5");
        } finally {
            System.setOut(out);
        }
        // gem_5 is the product id that PlayBillingService echoed back in DETAILS_LIST.
        assertTrue(printed.toString(), printed.toString().contains("getSkuList sku-1--gem_5"));
    }

    @Test
    public void luaCallbacksReachTheirIds() {
        HaiWaiActivity.setGGLoginCallback(5);
        activity.loginCallBackForCocos2dx("u1", "t9");
        HaiWaiActivity.callbackLuaFunc(6, "p");
        HaiWaiActivity.callbackLuaFunc(0, "q");
        // Login id 5 gets "u1>o<t9" and is released. callbackLuaFunc calls id 6 without releasing
        // it, and id 0 logs nothing.
        assertEquals(Arrays.asList("call 5 u1>o<t9", "release 5", "call 6 p"), lua());
    }

    @Test
    public void finishingUnbindsBilling() {
        activity.finish();
        controller.pause().stop().destroy();
        // After destroy, exactly one service connection has been unbound.
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }

    @Test
    public void facebookSharesLinkAndImage() throws Exception {
        HaiWaiActivity.FacebookShareURL("https://example.com/game", "Jackpot",
                "https://example.com/icon.png", "Come play");
        assertEquals("share link https://example.com/game title=Jackpot"
                + " image=https://example.com/icon.png description=Come play", onlyLog("ShareDialog"));

        ShadowLog.reset();
        File png = folder.newFile("shot.png");
        // A 3x2 PNG decodes to a 3x2 bitmap, which the share dialog logs inside list brackets as
        // "[photo 3x2]".
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        HaiWaiActivity.FacebookShareImage(png.getPath());
        assertEquals("share [photo 3x2]", onlyLog("ShareDialog"));
    }
}
