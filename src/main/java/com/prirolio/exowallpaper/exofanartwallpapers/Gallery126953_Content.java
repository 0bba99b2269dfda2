/*
 * Binds Gallery126953, its photo_files array, its asset folder and its title to the shared detail
 * screen.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

public class Gallery126953_Content extends GalleryContentActivity {
    public Gallery126953_Content() {
        super(Gallery126953.class, R.array.Gallery126953_photo_files,
            "Gallery126953/gallery_737276_702704_126953/", R.string.Gallery126953_activity_title);
    }
}
