/*
 * Build-time switches read by the screens; each method returns a fixed answer, so nothing is
 * stored.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

/**
 * What this build turns off.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * The wallpaper action is on in this build.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
