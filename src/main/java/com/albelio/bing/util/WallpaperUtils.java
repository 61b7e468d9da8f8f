/*
 * Sets a bitmap as the device wallpaper through WallpaperManager. Any exception is only logged, so
 * callers never learn whether it worked.
 */
package com.albelio.bing.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class WallpaperUtils {
    public static void SetWallpaper(Context context, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            Log.e("WallpaperUtils", "The wallpaper was not set", e);
        }
    }
}
