// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks; this empty
// class lets WallpaperManager load under SDK 35 in the tests.
package android.app.wallpaper;

/**
 * No test here names it; the class only has to resolve when loaded.
 */
public class WallpaperDescription {
}
