/*
 * Checks how CxxPermissionManager.ApplyPermission answers under Robolectric, with a real
 * HaiWaiActivity whose onRequestPermissionsResult is where the tests feed permission results. Each
 * test records the callbacks' answers as strings in one list. It then compares that list and the
 * shadow's last permission request. The cases cover a permission already granted, one that must be
 * asked for while several callbacks wait, and one whose rationale flag is set.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.cocos2dx.lua.haiwai.HaiWaiActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CxxPermissionManagerTest {

    private HaiWaiActivity activity;
    private final List<String> answers = new ArrayList<String>();

    /**
     * Each answer is appended as "name success|fail permission", so the order and number of calls
     * can be compared; for example, recorder("a") told CAMERA is granted adds "a success
     * android.permission.CAMERA".
     */
    private ApplyPermissionCallback recorder(final String name) {
        return new ApplyPermissionCallback() {
            @Override
            public void fail(String permission) {
                answers.add(name + " fail " + permission);
            }

            @Override
            public void success(String permission) {
                answers.add(name + " success " + permission);
            }
        };
    }

    @Before
    public void start() {
        // setupActivity takes the activity through create, start and resume before each test.
        activity = Robolectric.setupActivity(HaiWaiActivity.class);
    }

    @Test
    public void grantedPermissionSucceedsAtOnceWithoutDialog() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // An already granted permission is answered during the call, and no request dialog is
        // opened.
        CxxPermissionManager.ApplyPermission(activity, Manifest.permission.CAMERA, recorder("a"));
        assertEquals(Arrays.asList("a success android.permission.CAMERA"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionAsksAndEachQueuedCallbackHearsTheAnswerOnce() {
        CxxPermissionManager.ApplyPermission(activity, Manifest.permission.CAMERA, recorder("a"));
        CxxPermissionManager.ApplyPermission(activity, Manifest.permission.CAMERA, recorder("b"));
        CxxPermissionManager.ApplyPermission(activity, Manifest.permission.RECORD_AUDIO, recorder("c"));
        // Only the last request is visible. It holds RECORD_AUDIO alone with code 1496, and no
        // callback has answered yet.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1496, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(Arrays.asList(), answers);

        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // The same result is delivered twice. The list still shows each callback once, so a
        // callback is dropped after its first answer. The CAMERA grant reaches a and b in the
        // order they were queued, and the RECORD_AUDIO denial reaches c.
        activity.onRequestPermissionsResult(1496, asked, results);
        activity.onRequestPermissionsResult(1496, asked, results);
        assertEquals(Arrays.asList("a success android.permission.CAMERA",
                "b success android.permission.CAMERA",
                "c fail android.permission.RECORD_AUDIO"), answers);
    }

    @Test
    public void afterAnEarlierRefusalFailsAtOnceWithoutDialog() {
        // When the rationale flag is set, the manager fails at once instead of asking again.
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        CxxPermissionManager.ApplyPermission(activity, Manifest.permission.CAMERA, recorder("a"));
        assertEquals(Arrays.asList("a fail android.permission.CAMERA"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
