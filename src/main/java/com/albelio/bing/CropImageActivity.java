/*
 * Opens the full-size image at the position given in the intent and lets the user pick a crop
 * region. That region can then be saved to the gallery or set as the wallpaper. The image comes
 * from the provider held by the application object, the same one GalleryActivity pages through, so
 * the position must index into it. Pressing back shows the back ad before the activity closes.
 */
package com.albelio.bing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.hdhqwallpapers.LowriderCarsWallpapers.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.albelio.bing.util.GalleryUtils;
import com.albelio.bing.util.WallpaperUtils;

public class CropImageActivity extends WallpaperBaseActivity {
    /**
     * Extra key that GalleryActivity fills with the pager's current item. If the extra is missing,
     * position 0 is used.
     */
    public static String BITMAP_POSITION = "BITMAP_POS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bitmap bitmap = null;
        try {
            int bitmapPos = getIntent().getIntExtra(BITMAP_POSITION, 0);
            // Any failure here leaves bitmap null: the crop view opens empty, its buttons disabled.
            bitmap = ((AppMobile) getApplication()).imagesProvider.getFullSizeImage(bitmapPos);
        } catch (Exception e) {
            Log.e("CropImageActivity", "The image was not loaded", e);
        }

        final CropImageView cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setImageBitmap(bitmap);

        Button cropSaveToGalleryButton = findViewById(R.id.crop_save_to_gallery_button);
        cropSaveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken at click time, so it reflects the crop window as the user left
                // it.
                Bitmap croppedImage = cropImageView.getCroppedImage();
                GalleryUtils.SaveToGallery(CropImageActivity.this, croppedImage);
            }
        });

        Button cropSetWallpaperButton = findViewById(R.id.crop_set_wallpaper_button);
        cropSetWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap croppedImage = cropImageView.getCroppedImage(); // get cropped image
                // Uses the application context, which outlives this activity.
                WallpaperUtils.SetWallpaper(getApplicationContext(), croppedImage);
            }
        });

        if (bitmap == null) {
            // Nothing to crop: say so, and leave no empty image to save or set.
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            cropSaveToGalleryButton.setEnabled(false);
            cropSetWallpaperButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The back ad is requested before super.onBackPressed finishes the activity.
        showBackAd();
        super.onBackPressed();
    }
}
