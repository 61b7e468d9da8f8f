/*
 * Pages through the application's images in a ViewPager, one fragment per image. Each fragment
 * loads a screen-width copy by its index from the provider held by the application object. Page
 * changes feed showCountAd, and the buttons and menu act on the current page's full-size image to
 * crop it, set it as wallpaper, save it or share it. The settings group starts or stops the
 * wallpaper update service with an interval in seconds. The rate dialog is set up, and possibly
 * shown, on creation, and back presses show the back ad first.
 */
package com.albelio.bing;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hdhqwallpapers.LowriderCarsWallpapers.R;
import com.albelio.bing.adapters.ImagesBunchProvider;
import com.albelio.bing.services.UpdateWallpaperService;
import com.albelio.bing.util.GalleryUtils;
import com.albelio.bing.util.GeneralUtils;
import com.albelio.bing.util.ShareImageUtils;
import com.albelio.bing.util.WallpaperUtils;

import hotchemi.android.rate.AppRate;

public class GalleryActivity extends WallpaperBaseActivity {
    /**
     * Intent extra with the page to open first. Without it, the pager starts at page 0.
     */
    public static String POSITION_PARAM = "position";

    private static int LoadMoreThreshold = 5;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The rate dialog becomes due after 3 days since install and 3 launches. monitor records
        // this launch before the check that follows, and that check shows the dialog only when its
        // conditions are met.
        AppRate.with(this)
                .setShowLaterButton(true)
                .setInstallDays(3)
                .setLaunchTimes(3)
                .setMessage(R.string.wp_rate_dialog_message)
                .setTextLater(R.string.wp_rate_dialog_cancel)
                .setTextNever(R.string.wp_rate_dialog_no)
                .setTextRateNow(R.string.wp_rate_dialog_ok)
                .setTitle(R.string.wp_rate_dialog_title)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the primary sections
        // of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter and jump to pressed position
        int position = getIntent().getIntExtra(POSITION_PARAM, 0);
        mViewPager = findViewById(R.id.gallery_view_pager);
        // The adapter is set before the jump because ViewPager clamps the requested item to the
        // adapter's page count. A position past the last image lands on the last page.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(position);

        // The listener is added after setCurrentItem, so the initial jump does not count toward
        // ads. Only later page changes reach showCountAd.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With a gallery interval of 5, swiping to page 10 shows an ad and swiping to page
                // 11 does not.
                showCountAd(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Button galleryResizeButton = findViewById(R.id.gallery_resize_button);
        galleryResizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed, and CropImageActivity reloads the full-size image
                // itself from the shared provider.
                Intent intent = new Intent(GalleryActivity.this, CropImageActivity.class);
                int currentItem = mViewPager.getCurrentItem();
                intent.putExtra(CropImageActivity.BITMAP_POSITION, currentItem);
                GalleryActivity.this.startActivity(intent);
            }
        });

        Button gallerySetWallpaperButton = findViewById(R.id.gallery_set_wallpaper_button);
        gallerySetWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the full-size image, not the screen-width copy that the page fragment
                // shows.
                ImagesBunchProvider imagesProvider = mSectionsPagerAdapter.getImagesProvider();
                int currentItem = mViewPager.getCurrentItem();
                Bitmap image = imagesProvider.getFullSizeImage(currentItem);
                WallpaperUtils.SetWallpaper(getApplicationContext(), image);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Runs after super has written its state, so the bundle leaves this method empty.
        outState.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        int groupId = item.getGroupId();

        // The full-size image is fetched before the item is matched, so this runs for every
        // selection, including rate and the interval items.
        ImagesBunchProvider imagesProvider = mSectionsPagerAdapter.getImagesProvider();
        int currentItem = mViewPager.getCurrentItem();
        Bitmap image = imagesProvider.getFullSizeImage(currentItem);

        if (id == R.id.gallery_action_set_wp) {
            WallpaperUtils.SetWallpaper(getApplicationContext(), image);
            return true;
        } else if (id == R.id.gallery_action_save) {
            GalleryUtils.SaveToGallery(this, image);
            return true;
        } else if (id == R.id.gallery_action_share) {
            ShareImageUtils.ShareImage(this, image);
            return true;
        } else if (id == R.id.gallery_action_rate) {
            GeneralUtils.RateApp(this);
            return true;
        } else if (groupId == R.id.action_settings_group) {
            // Zero means no interval was picked. Intervals are in seconds, so the 5-hour item
            // gives 5 * 60 * 60 = 18000.
            int intervalSec = 0;
            switch (id)
            {
                case R.id.gallery_change_never: {
                    // The "never" item stops the update service and returns at once, skipping the
                    // start below.
                    stopService(new Intent(this, UpdateWallpaperService.class));
                    return true;
                }
                case R.id.gallery_change_30s: {
                    intervalSec = 30;
                    break;
                }
                case R.id.gallery_change_1m: {
                    intervalSec = 60;
                    break;
                }
                case R.id.gallery_change_5m: {
                    intervalSec = 60 * 5;
                    break;
                }
                case R.id.gallery_change_30m: {
                    intervalSec = 30 * 60;
                    break;
                }
                case R.id.gallery_change_1h: {
                    intervalSec = 60 * 60;
                    break;
                }
                case R.id.gallery_change_5h: {
                    intervalSec = 5 * 60 * 60;
                    break;
                }
                case R.id.gallery_change_1d: {
                    intervalSec = 24 * 60 * 60;
                    break;
                }
                // An unknown id in the settings group keeps intervalSec at 0 and falls through to
                // super.
                default:
                    break;
            }

            if (intervalSec != 0) {
                // If the service is already running, startService hands this new intent with the
                // new interval to that instance instead of creating a second one.
                startService(new Intent(this, UpdateWallpaperService.class).putExtra(UpdateWallpaperService.INTERVAL_PARAM, intervalSec));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        showBackAd();
        super.onBackPressed();
    }

    @Override
    public boolean isShowStart() {
        // BaseAdActitvity.onPostCreate consults this, so the start ad here follows
        // show_start_gallery_ad instead of show_start_ad.
        return isShowStartGallary();
    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_BITMAP_POS = "section_bitmap_pos";

        /**
         * The framework recreates fragments through this no-argument constructor, so the page
         * index travels in the arguments bundle rather than as a constructor parameter.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionBitmapPos) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_BITMAP_POS, sectionBitmapPos);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.image_gallery, container, false);
            ImageView imageGalleryView = rootView.findViewById(R.id.section_image);

            // Set by newInstance. The arguments survive recreation, so a restored fragment reloads
            // the same page.
            int bitmapPos = getArguments().getInt(ARG_SECTION_BITMAP_POS);
            // The requested width is the full physical screen width in pixels from the system
            // display metrics, not this view's size.
            Bitmap image = ((AppMobile)getActivity().getApplication()).imagesProvider.getImage(bitmapPos, Resources.getSystem().getDisplayMetrics().widthPixels);
            imageGalleryView.setImageBitmap(image);

            return rootView;
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        private ImagesBunchProvider imagesProvider_;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            imagesProvider_ = ((AppMobile)getApplication()).imagesProvider;
        }

        /**
         * Looked up from the application on each call, and getCount and the click handlers all go
         * through it.
         */
        public ImagesBunchProvider getImagesProvider() {
            return ((AppMobile)getApplication()).imagesProvider;
        }

        /**
         * Each fragment gets only the page index, and its image is loaded when its view is
         * created.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class).
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * A null provider gives 0 pages, so the pager shows nothing.
         */
        @Override
        public int getCount() {
            // Show total pages.
            return getImagesProvider() != null ? getImagesProvider().getCount() : 0;
        }
    }

}
