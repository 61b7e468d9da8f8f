/*
 * Runs the app under Robolectric from its manifest launcher and checks each user job end to end:
 * paging, setting and saving the wallpaper, sharing, rating, the timed change service, cropping
 * and the ad calls. Results are read where Robolectric records them: the WallpaperManager shadow,
 * the Pictures folder, started activities and services, toasts, and the log, where Appodeal writes
 * one line per call. Expected images come from the app's own provider, so comparisons follow the
 * bundled assets. NATIVE graphics gives bitmaps real pixels, which sameAs and getPixel need.
 */
package com.albelio.bing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.albelio.bing.services.UpdateWallpaperService;
import com.hdhqwallpapers.LowriderCarsWallpapers.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppJobsTest {
    /**
     * image() casts this to AppMobile, so the manifest must name AppMobile as the application
     * class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // Starts the manifest's launcher activity, as a tap on the app's icon does.
    private GalleryActivity launch() throws Exception {
        // Taking the class from the manifest makes every test fail at the cast if the launcher is
        // not GalleryActivity. setup() runs create through resume, so the launch's ad calls and
        // dialogs have already happened when this returns.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (GalleryActivity) Robolectric.buildActivity(launcher, intent).setup().visible().get();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * performIdentifierAction is true only when an item with that id exists and its click was
     * handled, which the assertTrue calls depend on.
     */
    private static boolean select(Activity activity, int itemId) {
        return menu(activity).performIdentifierAction(itemId, 0);
    }

    private static void page(Activity activity, int pos) {
        ((ViewPager) activity.findViewById(R.id.gallery_view_pager)).setCurrentItem(pos);
    }

    /**
     * Only the message texts are kept, in logging order, so assertions also check the order of the
     * calls and any repeats.
     */
    private static List<String> adCalls() {
        return ShadowLog.getLogsForTag("Appodeal").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Decodes the image at full size on each call, so a wallpaper or saved picture matches it only
     * if the app stored the full image.
     */
    private Bitmap image(int pos) {
        return ((AppMobile) app).imagesProvider.getFullSizeImage(pos);
    }

    /**
     * Returns the bitmap the shadow recorded for the system wallpaper, which the app's setBitmap
     * call fills.
     */
    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Exactly one file is required, so a test may save only once and relies on the Pictures folder
     * being empty when it starts.
     */
    private static Bitmap savedPicture() throws IOException {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        return BitmapFactory.decodeStream(new FileInputStream(files[0]));
    }

    @Test
    public void startOpensGalleryOnFirstWallpaper() throws Exception {
        GalleryActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.gallery_view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        ImageView page = pager.getChildAt(0).findViewById(R.id.section_image);
        // Comparing full-size pixel (360, 480) with shown pixel (180, 240) expects the page to
        // hold the first image decoded at half size.
        assertEquals(image(0).getPixel(360, 480), ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(180, 240));
        assertNotNull(menu(activity).findItem(R.id.gallery_action_set_wp));

        // The drawn window is written to target/start.png under the working directory for a visual
        // check; nothing is asserted on it.
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is saved in " + png.getAbsolutePath());
    }

    @Test
    public void pagesShowAnAdEveryGalleryInterval() throws Exception {
        GalleryActivity activity = launch();
        // Clearing here drops the launch's own ad calls, so only the page turns are counted.
        ShadowLog.clear();
        page(activity, 3);
        assertEquals(List.of(), adCalls());
        page(activity, 5);
        page(activity, 0);
        assertEquals(List.of("show 7", "show 7"), adCalls());
    }

    @Test
    public void buttonAndMenuSetTheCurrentImageAsWallpaper() throws Exception {
        GalleryActivity activity = launch();
        // Both paths must act on the pager's current page, so the expected image follows the
        // paging.
        activity.findViewById(R.id.gallery_set_wallpaper_button).performClick();
        assertTrue(image(0).sameAs(wallpaper()));
        page(activity, 2);
        assertTrue(select(activity, R.id.gallery_action_set_wp));
        assertTrue(image(2).sameAs(wallpaper()));
    }

    @Test
    public void saveWritesTheImageToPictures() throws Exception {
        assertTrue(select(launch(), R.id.gallery_action_save));
        // sameAs also compares sizes, so the saved PNG must be the full-size image.
        assertTrue(image(0).sameAs(savedPicture()));
        assertEquals(app.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheImageAsAStream() throws Exception {
        GalleryActivity activity = launch();
        assertTrue(select(activity, R.id.gallery_action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT. The content resolver also
        // opens the file URI that ShareImage stores, so the shared bytes are read back and
        // decoded.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image(0).sameAs(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream))));
    }

    @Test
    public void rateOpensStorePageAndDialogComesUpWhenDue() throws Exception {
        // Installed long ago and launched twice: this launch is the third.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", 1).putInt("android_rate_launch_times", 2).commit();
        // The counters must be committed before launch(), because the rating dialog is decided
        // during setup and asserted right after it.
        GalleryActivity activity = launch();
        assertEquals(app.getString(R.string.wp_rate_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertTrue(select(activity, R.id.gallery_action_rate));
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void settingsIntervalStartsServiceThatChangesWallpaper() throws Exception {
        GalleryActivity activity = launch();
        assertTrue(select(activity, R.id.gallery_change_30s));
        Intent started = shadowOf(app).getNextStartedService();
        // The interval travels in whole seconds, and onStartCommand turns 30 into 30000 ms.
        assertEquals(30, started.getIntExtra(UpdateWallpaperService.INTERVAL_PARAM, 0));

        // Robolectric only records the start, so the test builds the service itself with that
        // intent. startCommand then posts the first change 30 s ahead.
        Robolectric.buildService(UpdateWallpaperService.class, started).create().startCommand(0, 1);
        // Each 30 s advance of the main looper runs one due update, so the wallpaper goes to image
        // 0 and then to image 1.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(image(0).sameAs(wallpaper()));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(image(1).sameAs(wallpaper()));

        assertTrue(select(activity, R.id.gallery_change_never));
        assertEquals(UpdateWallpaperService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // An unknown item of the settings group starts nothing and falls through to the default.
        menu(activity).add(R.id.action_settings_group, 12345, 0, "unknown");
        assertFalse(select(activity, 12345));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cropSavesAndSetsTheMarkedPart() throws Exception {
        GalleryActivity gallery = launch();
        page(gallery, 1);
        gallery.findViewById(R.id.gallery_resize_button).performClick();
        // The resize button starts the crop screen. The intent it recorded is replayed to build
        // that activity, so whatever the gallery put in it reaches the crop screen.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();

        // The user drags over the image from bitmap point (100, 200) to (300, 500).
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        float[] points = {100, 200, 300, 500};
        // mapPoints turns bitmap points into view points through the drawing matrix.
        // getCroppedImage also subtracts the view's padding, so the touches land correctly only
        // while that padding is 0.
        view.getImageMatrix().mapPoints(points);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, points[2], points[3], 0));
        // The marked box, x 100 to 300 and y 200 to 500, gives a 200 by 300 part of image 1, the
        // page moved to.
        Bitmap part = Bitmap.createBitmap(image(1), 100, 200, 200, 300);

        // Both buttons are compared with the same part, so each must crop to the view's current
        // mark.
        crop.findViewById(R.id.crop_set_wallpaper_button).performClick();
        assertTrue(part.sameAs(wallpaper()));
        crop.findViewById(R.id.crop_save_to_gallery_button).performClick();
        assertTrue(part.sameAs(savedPicture()));
    }

    @Test
    public void cropOfAPositionWithNoImageOpensEmptyWithAMessage() throws Exception {
        Intent intent = new Intent(app, CropImageActivity.class).putExtra(CropImageActivity.BITMAP_POSITION, 99);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible().get();
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        // An ImageView given a null bitmap still holds a BitmapDrawable, whose bitmap is null, so
        // the cast holds and the null is read from it.
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(app.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.findViewById(R.id.crop_save_to_gallery_button).isEnabled() || crop.findViewById(R.id.crop_set_wallpaper_button).isEnabled());
    }

    @Test
    public void backShowsTheBackAd() throws Exception {
        GalleryActivity gallery = launch();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        // Clearing after both screens exist leaves only the calls made by the two back presses.
        ShadowLog.clear();
        gallery.onBackPressed();
        crop.onBackPressed();
        assertEquals(List.of("show 131", "show 131"), adCalls());
        assertTrue(gallery.isFinishing() && crop.isFinishing());
    }

    @Test
    public void adsOnCreateResumeAndStart() throws Exception {
        // Stored consent of true must reach initialize as its last logged argument.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppMobile.GDPR_RESULT_KEY, true).commit();
        GalleryActivity activity = launch();
        // The list is the exact order of calls made during launch, before any permission is
        // granted.
        assertEquals(List.of("disableNetwork flurry", "disableNetwork vungle", "disableNetwork mobvista",
                "disableNetwork adcolony", "setBannerViewId " + R.id.appodealBannerView,
                "initialize " + app.getString(R.string.appodeil_key) + " 7 true", "show 8",
                "requestAndroidMPermissions", "show 3", "show 64"), adCalls());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        ShadowLog.clear();
        activity.startAppWall();
        activity.startSmartWallAd();
        assertEquals(List.of("show 3", "show 3"), adCalls());

        // With both permissions granted nothing is asked for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLog.clear();
        // On this second launch the permission request must be skipped, while the other ad calls
        // may repeat.
        launch();
        assertFalse(adCalls().contains("requestAndroidMPermissions"));
    }

    @Test
    public void moreAppsSearchesThePublisher() throws Exception {
        GalleryActivity activity = launch();
        // Called directly on the activity rather than through a menu item; the query uses the
        // AccountName string.
        activity.menuMoreApp();
        assertEquals(Uri.parse("market://search?q=pub:" + app.getString(R.string.AccountName)),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
