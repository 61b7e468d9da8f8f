/*
 * Stand-in for Appodeal's ad SDK, which no registry here serves. It shows no ads: each call logs its
 * name and arguments under the tag "Appodeal", and the permission request asks the activity for the
 * two permissions that the app checks.
 */
package com.appodeal.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {
    private static final String TAG = "Appodeal";

    public static void disableNetwork(Context context, String network) {
        Log.i(TAG, "disableNetwork " + network);
    }

    public static void setBannerViewId(int viewId) {
        Log.i(TAG, "setBannerViewId " + viewId);
    }

    /**
     * Only logs the call, whereas Appodeal's SDK initializes its ad networks for the key, ad types
     * and consent flag.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Log.i(TAG, "initialize " + appKey + " " + adTypes + " " + consent);
    }

    public static void show(Activity activity, int adTypes) {
        Log.i(TAG, "show " + adTypes);
    }

    public static void requestAndroidMPermissions(Activity activity, Object callbacks) {
        Log.i(TAG, "requestAndroidMPermissions");
        activity.requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
    }
}
