/*
 * Stand-in for Google Play's billing service, bound in place of com.android.vending's by the
 * tests. It is unpaid: it owns no purchase until a test's own call to addPurchase adds one.
 * Its answers are computed from what it is asked and what it holds.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PlayBillingService extends IInAppBillingService.Stub {

    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final ArrayList<String> skus = new ArrayList<String>();
    private final ArrayList<String> tokens = new ArrayList<String>();
    private final ArrayList<String> purchaseData = new ArrayList<String>();
    private final ArrayList<String> signatures = new ArrayList<String>();

    public PlayBillingService(Context context) {
        this.context = context;
    }

    /** Records an owned, unconsumed purchase of sku; returns its purchase data. */
    public String addPurchase(String sku, String purchaseToken, String signature)
            throws JSONException {
        String data = new JSONObject().put("productId", sku)
                .put("purchaseToken", purchaseToken).toString();
        skus.add(sku);
        tokens.add(purchaseToken);
        purchaseData.add(data);
        signatures.add(signature);
        return data;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        try {
            // Each detail holds only productId and type; Play's entries also carry price, title
            // and description.
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = answer();
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent buy = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("ITEM_ID", sku).putExtra("ITEM_TYPE", type);
        Bundle answer = answer();
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
                PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        // Type and continuationToken are ignored. Every held purchase comes back in one answer,
        // without the INAPP_CONTINUATION_TOKEN that Play adds when results span pages.
        Bundle answer = answer();
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(skus));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int i = tokens.indexOf(purchaseToken);
        if (i < 0) {
            return RESULT_ITEM_NOT_OWNED;
        }
        skus.remove(i);
        tokens.remove(i);
        purchaseData.remove(i);
        signatures.remove(i);
        return 0;
    }

    private static Bundle answer() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        return answer;
    }
}
