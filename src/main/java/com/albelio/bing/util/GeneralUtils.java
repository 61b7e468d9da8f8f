package com.albelio.bing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GeneralUtils {
    // Opens this app's page in the store app.
    public static void RateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
