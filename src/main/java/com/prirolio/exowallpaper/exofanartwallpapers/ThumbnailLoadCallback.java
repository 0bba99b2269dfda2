/*
 * Pairs an ImageView with the path it was tagged for, so a late thumbnail lands only in a view
 * still showing that path.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded thumbnail to its ImageView, unless the view was recycled for another path.
 */
public class ThumbnailLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ThumbnailLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the load as done; the grid test waits for exactly that.
            imageView.setTag(null);
        }
    }
}
