/*
 * Base for the detail screens. Each subclass passes its gallery class, file-name array, asset
 * folder and title id to the constructor. onCreate joins the folder and the file at the passed
 * position into an asset path, then decodes and shows it. The gallery class is also the only
 * parent name, so Up leads back to it. The one static AccessChecker is shared by all instances.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: shows, full size, the photo at the "index_position" extra of the
 * gallery's photo_files array. Up returns to the gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {
    private static final AndromoActivity.AccessChecker accessChecker = new AndromoActivity.AccessChecker();

    private final Class gallery;
    private final int photoFilesId;
    private final String assetFolder;
    private final int titleId;

    protected GalleryContentActivity(Class gallery, int photoFilesId, String assetFolder, int titleId) {
        this.gallery = gallery;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has installed the toolbar, so this title replaces the default
        // one.
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // The gallery passes -1 for a tap made during a layout change: no photo is shown then.
        int position = getIntent().getIntExtra("index_position", -1);
        // An index past the array, such as 5 in a five-file array, also leaves the photo empty
        // instead of throwing.
        if (position < 0 || position >= photoFiles.length) {
            return;
        }
        try {
            InputStream in = getAssets().open(assetFolder + photoFiles[position]);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; the screen stays open without a photo.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return accessChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {gallery.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }
}
