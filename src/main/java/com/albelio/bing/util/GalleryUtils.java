/*
 * Saves the bitmap as a PNG named by the current time in the shared Pictures folder, asks the
 * media scanner to index it, and reports the outcome in a toast.
 */
package com.albelio.bing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.hdhqwallpapers.LowriderCarsWallpapers.R;

import java.io.File;
import java.io.FileOutputStream;

public class GalleryUtils {
    // Saves the bitmap into the public pictures folder, where the gallery finds it after a scan.
    public static void SaveToGallery(Context context, Bitmap bitmap) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The mkdirs result is ignored. If the folder cannot exist, opening the stream throws
            // and the failure toast shows, as it does for any other exception.
            dir.mkdirs();
            File file = new File(dir, "wallpaper_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
