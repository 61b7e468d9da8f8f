/*
 * Changes the wallpaper on a timer. One Runnable sets the image at nextPos from the application's
 * provider, advances nextPos round the list and posts itself again one interval later.
 * onStartCommand restarts that chain with the intent's interval, and onDestroy removes it.
 */
package com.albelio.bing.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.albelio.bing.AppMobile;
import com.albelio.bing.adapters.ImagesBunchProvider;
import com.albelio.bing.util.WallpaperUtils;

/**
 * Sets the next bundled image as the wallpaper every interval, round all of them, until stopped.
 */
public class UpdateWallpaperService extends Service {
    public static final String INTERVAL_PARAM = "interval_sec";

    private final Handler handler = new Handler();
    private long intervalMs;
    private int nextPos;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            ImagesBunchProvider imagesProvider = ((AppMobile) getApplication()).imagesProvider;
            WallpaperUtils.SetWallpaper(getApplicationContext(), imagesProvider.getFullSizeImage(nextPos));
            nextPos = (nextPos + 1) % imagesProvider.getCount();
            handler.postDelayed(this, intervalMs);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces the interval.
        intervalMs = intent.getIntExtra(INTERVAL_PARAM, 0) * 1000L;
        // Removing the pending run first keeps a single chain. nextPos is not reset, so a new
        // interval continues from the next image.
        handler.removeCallbacks(update);
        handler.postDelayed(update, intervalMs);
        // After the process is killed, the service restarts with the same intent and so the same
        // interval, but nextPos starts at 0 again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
