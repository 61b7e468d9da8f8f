/*
 * Base activity that reads ad settings from app resources and leaves showing ads to subclasses
 * through showAd and showBackAd. onCreate caches the gallery interval, which showCountAd uses to
 * pick the item positions that get an ad.
 */
package com.albelio.bing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hdhqwallpapers.LowriderCarsWallpapers.R;

public abstract class BaseActivityMain extends AppCompatActivity {
    protected static final boolean DEVELOPER_MODE = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        periodShow = getPeriod();
    }

    protected static int mCountRun;
    private int mCountItemShow;
    public static final int MAX_COUNT = 0;
    private int periodShow = 0;

    public abstract void showAd();

    public abstract void showBackAd();

    /**
     * Shows an ad when the position is a multiple of the cached interval. With an interval of 5,
     * positions 0, 5 and 10 show ads and positions 1 to 4 do not. The interval resource must be
     * nonzero, since it is the divisor.
     */
    public void showCountAd(int posItem) {
        mCountItemShow++;
        if (posItem % periodShow == 0) {
            showAd();
        }
    }

    protected void menuMoreApp() {
        String accountName = getString(R.string.AccountName);
        String urlMore = "market://search?q=pub:" + accountName;
        Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMore));
        startActivity(more);
    }

    private int getPeriod() {
        return getResources().getInteger(R.integer.gallery_interval);
    }

    protected boolean isShowStart(){
        return getResources().getBoolean(R.bool.show_start_ad);
    }

    protected boolean isShowStartGallary(){
        return getResources().getBoolean(R.bool.show_start_gallery_ad);
    }

    protected boolean isShowBack(){
        return getResources().getBoolean(R.bool.show_back_ad);
    }
}
