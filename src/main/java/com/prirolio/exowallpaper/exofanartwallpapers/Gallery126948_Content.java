/*
 * Binds Gallery126948, its photo_files array, its asset folder and its title to the shared detail
 * screen.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

public class Gallery126948_Content extends GalleryContentActivity {
    public Gallery126948_Content() {
        super(Gallery126948.class, R.array.Gallery126948_photo_files,
            "Gallery126948/gallery_737276_702704_126948/", R.string.Gallery126948_activity_title);
    }
}
