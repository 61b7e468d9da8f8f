/*
 * Wires the Appodeal SDK into the base activity. onCreate disables some networks, sets the banner
 * view, initializes with the resource key and a consent value, shows an ad and asks for runtime
 * permissions when needed. Later lifecycle hooks and the showAd overrides show more ads, some of
 * them gated by resource flags read through the base class.
 */
package com.albelio.bing;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.appodeal.ads.Appodeal;
import com.hdhqwallpapers.LowriderCarsWallpapers.R;

public class BaseAdActitvity extends BaseActivityMain {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // block networks
        Appodeal.disableNetwork(this, "flurry");
        Appodeal.disableNetwork(this, "vungle");
        Appodeal.disableNetwork(this, "mobvista");
        Appodeal.disableNetwork(this, "adcolony");

        String appodealKey = getString(R.string.appodeil_key);
        Appodeal.setBannerViewId(R.id.appodealBannerView);

        // ad types are passed as raw Appodeal flag values
        Appodeal.initialize(this, appodealKey, 7, AppMobile.getResultGDPR(this));
        Appodeal.show(this, 8);

        // Runtime permission checks exist only from API 23. If either storage write or coarse
        // location is not granted, the request goes through Appodeal with no result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if ((hasWritePermission != PackageManager.PERMISSION_GRANTED) || (hasLocationPermission != PackageManager.PERMISSION_GRANTED)) {
                Appodeal.requestAndroidMPermissions(this, null);
            }
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // isShowStart can be overridden, and GalleryActivity redirects it to its own gallery flag.
        if(isShowStart()) {
            Appodeal.show(this, 3);
        }
    }

    @Override
    public void showBackAd() {
        if (isShowBack()) {
            Appodeal.show(this, 131);
        }
    }

    @Override
    public void showAd() {
        Appodeal.show(this, 7);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate.
        Appodeal.show(this, 64);

    }

    public void startAppWall() {
        Appodeal.show(this, 3);
    }

    public void startSmartWallAd() {
        startAppWall();
    }
}
