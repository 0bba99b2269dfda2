/*
 * Binds Gallery126947, its photo_files array, its asset folder and its title to the shared detail
 * screen.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

public class Gallery126947_Content extends GalleryContentActivity {
    public Gallery126947_Content() {
        super(Gallery126947.class, R.array.Gallery126947_photo_files,
            "Gallery126947/gallery_737276_702704_126947/", R.string.Gallery126947_activity_title);
    }
}
