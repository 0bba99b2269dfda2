/*
 * Static checks and one action used when a photo is set as wallpaper; the class keeps no state and
 * is never instantiated.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Platform checks for the "set as wallpaper" flow.
 */
public final class CompatHelper {
    private CompatHelper() {
    }

    /**
     * True where a "set as" chooser for ACTION_ATTACH_DATA may be used.
     */
    public static boolean supportsSetAsChooser() {
        // GINGERBREAD is API level 9, so every device at that level or higher answers true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * True would send a missing chooser handler to showWallpaperFallback. This build has no such
     * fallback, so the wallpaper is then set directly from the asset.
     */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
