/*
 * Checks, under Robolectric, that a thumbnail callback replaces the view's image only when the
 * view's tag still names the callback's file, and that it then clears the tag.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadCallbackTest {

    @Test
    public void aRecycledViewKeepsItsImageAndTheAwaitedOneShowsTheLoad() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable shown = new BitmapDrawable(null, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        BitmapDrawable loaded = new BitmapDrawable(null, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        view.setImageDrawable(shown);
        // The tag names the file this view now awaits, as it would after being reused for another
        // item.
        view.setTag("b.jpg");

        // A callback for a.jpg arrives after the view moved to b.jpg, so the shown image must
        // stay.
        new ThumbnailLoadCallback(view, "a.jpg").onLoaded(loaded);
        assertSame(shown, view.getDrawable());

        new ThumbnailLoadCallback(view, "b.jpg").onLoaded(loaded);
        assertSame(loaded, view.getDrawable());
        assertNull(view.getTag());
    }
}
