package com.albelio.bing;

/**
 * Base of the screens that show wallpapers, with the ads of BaseAdActitvity.
 */
public abstract class WallpaperBaseActivity extends BaseAdActitvity {
}
