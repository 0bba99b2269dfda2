/*
 * The single place through which the screens start one another; it only forwards the intent to
 * startActivity.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen that an intent names.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
