/*
 * Creates one image provider per process at startup and reads the stored GDPR answer; the
 * wallpaper service and the tests reach the provider by casting the application to this class.
 */
package com.albelio.bing;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.albelio.bing.adapters.ImagesBunchProvider;

public class AppMobile extends Application {
    // The user's answer to the GDPR consent question, as kept in the default preferences.
    public static final String GDPR_RESULT_KEY = "result_gdpr";

    // The one provider of the bundled wallpapers, shared by the activities.
    public ImagesBunchProvider imagesProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        imagesProvider = new ImagesBunchProvider(this);
    }

    public static boolean getResultGDPR(Context context) {
        // Defaults to false, so no stored answer counts as no consent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GDPR_RESULT_KEY, false);
    }
}
