/*
 * Shares links and images to Facebook through one lazily created shared instance. onCreate has to
 * run first: it creates the CallbackManager that onActivityResult later hands each activity result
 * to, and both methods act on that one field. The two share methods build content from their
 * arguments and show it in Facebook's share dialog over the given context, which has to be an
 * Activity because it is cast to one.
 */
package org.cocos2dx.lua.haiwai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Facebook sharing for HaiWaiActivity: links and images are shown in Facebook's share dialog.
 */
public class FacebookInterface {

    private static FacebookInterface mInstance;
    private CallbackManager callbackManager;

    public static FacebookInterface GetInstance() {
        if (mInstance == null) {
            mInstance = new FacebookInterface();
        }
        return mInstance;
    }

    public void onCreate(Context context) {
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Throws NullPointerException if onCreate has not yet run on this instance, since
     * callbackManager is still null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    //分享链接
    public void shareURL(Context context, String contentURL, String contentTitle, String imageURL, String contentDesc) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentURL))
                .setContentTitle(contentTitle)
                .setImageUrl(Uri.parse(imageURL))
                .setContentDescription(contentDesc)
                .build();
        ShareDialog.show((Activity) context, content);
    }

    //分享图片
    public void shareImage(Context context, String imagePath) {
        // BitmapFactory.decodeFile gives null when the path can't be read or decoded, so the photo
        // then carries no bitmap.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(BitmapFactory.decodeFile(imagePath))
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareDialog.show((Activity) context, content);
    }
}
