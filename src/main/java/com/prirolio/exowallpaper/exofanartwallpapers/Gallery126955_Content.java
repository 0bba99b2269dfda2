/*
 * Binds Gallery126955, its photo_files array, its asset folder and its title to the shared detail
 * screen.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

public class Gallery126955_Content extends GalleryContentActivity {
    public Gallery126955_Content() {
        super(Gallery126955.class, R.array.Gallery126955_photo_files,
            "Gallery126955/gallery_737276_702704_126955/", R.string.Gallery126955_activity_title);
    }
}
