/*
 * One Robolectric test that starts the app the way the launcher does, then checks the home list's
 * titles and their order, and what a tap starts.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher intent, as a tap on the icon sends it, opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWhichListsAndOpensTheGalleries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the test follows whatever activity the manifest marks
        // as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() lays the list out, so its rows exist as child views for the click below.
        Activity home = Robolectric.buildActivity(start, launch).setup().get();

        ListView list = (ListView) home.findViewById(R.id.list);
        int[] titles = {R.string.Gallery126947_activity_title, R.string.Gallery126948_activity_title,
            R.string.Gallery126953_activity_title, R.string.Gallery126955_activity_title};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Items are compared as strings because the adapter holds the resolved titles.
            assertEquals(home.getString(titles[i]), list.getAdapter().getItem(i));
        }

        // Row 2 must start the third gallery, Gallery126953, matching HomeActivity's array order.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Gallery126953.class.getName(),
            shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
