/*
 * Reads the saved layout mode from the default shared preferences; nothing here writes it.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The layout mode saved in the app's default preferences: 0 list, 1 grid.
 */
public final class LayoutModeHelper {
    private static final String LAYOUT_MODE = "layout_mode";

    private LayoutModeHelper() {
    }

    public static int getSavedLayoutMode(Context context) {
        // Returns 1, grid, until a value is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAYOUT_MODE, 1);
    }
}
