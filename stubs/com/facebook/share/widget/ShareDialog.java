/*
 * Stand-in for the Facebook SDK's ShareDialog. No Facebook app or site is reached here: show
 * writes what it would post to android.util.Log under the tag "ShareDialog".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public static void show(Activity activity, ShareContent content) {
        Log.i("ShareDialog", "share " + content);
    }
}
