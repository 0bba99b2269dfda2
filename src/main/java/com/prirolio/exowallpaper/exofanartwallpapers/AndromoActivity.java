/*
 * Base for the app's screens. onCreate has the subclass set its layout, and when asked for, it
 * installs that layout's toolbar as the action bar and shows Up if a parent screen is reachable.
 * Parents are given as class names, and the first one that loads wins; both the Up arrow and the
 * Up handling depend on it. onCreate calls setContentView before any view lookup, and subclasses
 * answer the abstract questions it and other code ask.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: sets the screen's layout, its Toolbar as the action bar, and Up to the
 * first parent class that loads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's parent can be reached. Only "material" is passed as the style.
     */
    public static class AccessChecker {
        public boolean isReachable(AndromoActivity activity, String style) {
            return parentClass(activity) != null;
        }
    }

    /**
     * Tries each name in order and returns the first class that loads, or null when none loads or
     * the array is empty.
     */
    private static Class parentClass(AndromoActivity activity) {
        for (String name : activity.getParentClassNamesArray()) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                // try the next name
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, or the toolbar lookup finds no view.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class parent = parentClass(this);
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP brings an existing parent instance forward and finishes the screens above
            // it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Navigator.navigate(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Called by the ad service when an ad arrives after onCreate.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();
}
