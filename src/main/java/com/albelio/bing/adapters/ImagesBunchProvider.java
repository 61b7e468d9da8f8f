/*
 * Lists the files of the wallpapers asset folder once, at construction, and decodes a file by its
 * position in that list on each request, either whole or subsampled toward a width. Every call
 * opens the asset again, and nothing decoded is kept.
 */
package com.albelio.bing.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The wallpapers bundled in the assets' wallpapers folder.
 */
public class ImagesBunchProvider {
    private static final String FOLDER = "wallpapers";

    private final AssetManager assets;
    private String[] names;

    public ImagesBunchProvider(Context context) {
        assets = context.getAssets();
        try {
            names = assets.list(FOLDER);
        } catch (IOException e) {
            // A failed listing leaves the provider empty, with getCount() 0.
            names = new String[0];
        }
    }

    public int getCount() {
        return names.length;
    }

    // The image decoded down to about the given width: halved while it stays at least that wide.
    public Bitmap getImage(int pos, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(pos, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The first decode filled only outWidth. Example: outWidth 2000 and width 480 give a
        // sample of 2, then 4 (1000 and 500 stay at least 480, 250 would not), so the result is
        // 500 wide.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        return decode(pos, options);
    }

    public Bitmap getFullSizeImage(int pos) {
        return decode(pos, null);
    }

    /**
     * Only IOException is caught and turned into null; a pos outside 0 to getCount()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap decode(int pos, BitmapFactory.Options options) {
        try (InputStream in = assets.open(FOLDER + "/" + names[pos])) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
