/*
 * Stand-in for the ad service, which is not rebuilt here: there is no ad network, so no ad is
 * ever loaded and the ad layout stays empty. It only lets the screens run.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        // no ad network: nothing to load
    }
}
