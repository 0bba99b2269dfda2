/*
 * Home screen. It builds a plain text list from the gallery title resources, and on a tap it
 * starts, through Navigator, the gallery at the same index. The two static arrays are parallel, so
 * list order, titles and started classes stay in step only while both are edited together.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen, activity 000: lists the galleries by their titles and opens the one tapped.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private static final Class[] galleries = {
        Gallery126947.class, Gallery126948.class, Gallery126953.class, Gallery126955.class};
    private static final int[] galleryTitles = {
        R.string.Gallery126947_activity_title, R.string.Gallery126948_activity_title,
        R.string.Gallery126953_activity_title, R.string.Gallery126955_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        // The toolbar becomes the action bar; no Up is set here.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        String[] titles = new String[galleryTitles.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(galleryTitles[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes galleries directly; for example, tapping the third row, position 2,
        // starts Gallery126953.
        Navigator.navigate(this, new Intent(this, galleries[position]));
    }
}
