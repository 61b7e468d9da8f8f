/*
 * Writes the bitmap as a PNG into the app's external cache and starts a chooser for an ACTION_SEND
 * intent whose stream extra is that file's URI.
 */
package com.albelio.bing.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageUtils {
    // Writes the bitmap to the external cache, where other apps can read it, and offers it to them.
    public static void ShareImage(Context context, Bitmap bitmap) {
        // Because the name is fixed, each share overwrites the previous file.
        File file = new File(context.getExternalCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write shares nothing and tells the user nothing.
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(share, null));
    }
}
