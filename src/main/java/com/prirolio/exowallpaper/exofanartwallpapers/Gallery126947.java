/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, set it as wallpaper or
 * share it. PhotoAdapter fills the RecyclerView from one string array of asset names, and
 * getPhotoPath maps the same grid position into a second array to find the full image. A tap goes
 * through onItemClick to a detail activity. A long press builds a context menu whose item id
 * carries the position, and onContextItemSelected sends it either through the write-permission
 * check to applyWallpaper or to a share chooser. For a wallpaper the asset is copied to the public
 * Pictures folder, registered with MediaStore and handed to a "set as" chooser; the
 * wallpaperPending flag lets WallpaperReceiver, registered in onCreate and removed in onDestroy,
 * confirm a direct set with a toast.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery126947 extends AndromoActivity implements OnItemClickListener {

    /**
     * Used only by isParentReachable below.
     */
    private static AndromoActivity.AccessChecker accessChecker = new AndromoActivity.AccessChecker();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * -1 marks that the layout mode has not been read yet; onCreate loads it from LayoutModeHelper
     * once.
     */
    int savedLayoutMode = -1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches the value 2
     * that the wallpaper action sets.
     */
    int pendingRequestCode;
    /**
     * Static because the static nested PhotoViewHolder reads it, and canSetWallpaper, to decide
     * which context menu entries to add.
     */
    private static boolean canShare = true;
    /**
     * Fixed once from FeatureFlags when the class loads; when false, the wallpaper menu entry and
     * applyWallpaper do nothing.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Keeps the chosen position across the permission request, because onRequestPermissionsResult
     * receives no item position.
     */
    private int pendingItemPosition;
    private int lastSelected = -1;
    /**
     * Set just before each direct WallpaperManager.setStream call and cleared by WallpaperReceiver
     * or on an IOException, so only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver ();

    private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
        Uri fileUri = null;
        File f = null;
        String photoFile = getPhotoPath(position);
        if (photoFile != "") {
            fileUri = Uri.parse(photoFile);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseName = fileName;
                // For a wallpaper every copy shares the base name "wallpaper": asset "sea.png"
                // becomes wallpaper.png, then wallpaper1.png on the next run. Otherwise the
                // asset's own file name is kept as the base name.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                    baseName = "wallpaper";
                } else if (fileName == null || "".equals(fileName)) {
                    baseName = "image";
                    extension = ".jpg";
                }

                File directory;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // releases build a Pictures/Exo Wallpapers path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    final File picturesRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    directory = new File(picturesRoot, File.separator + "Exo Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Exo Wallpapers");
                }
                // If the folder cannot be created, opening the output file in copyAsset throws,
                // and the failure is shown below.
                if (! directory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directory.mkdirs();
                }

                String absolutePath = directory.getAbsolutePath();
                String uriString = null;
                if (absolutePath != null) {
                    // Builds the destination name by probing the files already in the folder.
                    uriString = uniqueFileUri(absolutePath, baseName, extension);
                }
                if (uriString != null) {
                    fileUri = Uri.parse(uriString);
                    if (fileUri != null) {
                        f = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if (f != null) {
                    // Copy the content of the asset to the destination file.
                    try {
                        // openFd needs the asset stored uncompressed in the APK. Otherwise it
                        // throws an IOException, which is caught below.
                        copyAsset(getResources().getAssets().openFd(photoFile), f);

                        // This scan is necessary to make the new image visible to the media scanner.
                        Intent scanFileIntent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanFileIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        f.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Finds a unique filename to use when writing.
     *
     * @param basePath path of directory
     * @param baseName base name of the file
     * @param extension extension of the file. Must contain the separator character without which the
     * extension would just be appended.
     *
     * @return a uri string of the unique file.
     */
    private static String uniqueFileUri(String basePath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(basePath, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = baseName + count + extension;
            file = new File(basePath, fileName);
        }
        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Streams the whole asset into the file in 8 KB chunks; FileOutputStream replaces any earlier
     * content of the file. Both streams are closed in the finally block, and an IOException from
     * reading, writing or closing is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the asset path of the full photo, or "" when that array entry is
     * empty. The position indexes R.array.Gallery126947_photo_files, while the grid is built from
     * Gallery126947_photo_index_files, so both arrays must list the photos in the same order. A
     * position beyond this array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String photoFile = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126947_photo_files);
        if (!"".equals(photoFiles[position])) {
            photoFile = "Gallery126947/gallery_737276_702704_126947/" + photoFiles[position];
        }
        return photoFile;
    }

    /**
     * Copies the asset to storage, finds or creates its MediaStore row and offers the resulting
     * content URI to a "set as" chooser. When no activity handles the chooser, it either defers to
     * CompatHelper's fallback or streams the asset straight into WallpaperManager. Called from the
     * context menu when write permission is already held, or from onRequestPermissionsResult once
     * it is granted.
     */
    private void applyWallpaper(int position) {
        if (! canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || CompatHelper.supportsSetAsChooser()) {
            if (! canSetWallpaper) {
                return;
            }
            String photoFile = getPhotoPath(position);
            if (photoFile != "") {
                Uri fileUri = prepareWallpaperUri(position, canSetWallpaper);
                File f = new File(fileUri.getPath());
                String filePath = f.getAbsolutePath();
                ContentResolver resolver = getContentResolver();
                Uri imageUri = null;
                // Looks for a MediaStore image whose DATA column equals the copied file's absolute
                // path. The scan broadcast sent in prepareWallpaperUri is handled asynchronously,
                // so the row may not exist yet.
                Cursor cursor =
                    resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { filePath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (f.exists()){
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked in the chooser open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.showWallpaperFallback(this);
                        } else {
                            // no "set as" activity: set the wallpaper directly from the asset
                            try {
                                if (photoFile != "") {
                                    try {
                                        // The flag is raised before setStream so that
                                        // WallpaperReceiver already sees it when the
                                        // wallpaper-changed broadcast arrives. The IOException
                                        // path lowers it again, so no success toast follows a
                                        // failure.
                                        this.wallpaperPending = true;
                                        // try-with-resources closes the asset stream after
                                        // setStream has read it.
                                        try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        } else {
            // Without chooser support the asset is streamed straight into WallpaperManager, with
            // no copy written to storage.
            String photoFile = getPhotoPath(position);
            if (photoFile != "") {
                try {
                    this.wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(photoFile)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class activityClass = Class.forName("com.prirolio.exowallpaper.exofanartwallpapers.Gallery126947_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {
            // noop
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery126947_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics () {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity () {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return accessChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId())
        {
            case 1:
                // apply as wallpaper
                if (! canSetWallpaper) {
                    return true;
                }

                // Code 2 ties the permission result back to the wallpaper case in
                // onRequestPermissionsResult.
                pendingRequestCode = 2;

                // check for the write permission
                pendingItemPosition = position;

                // Without WRITE_EXTERNAL_STORAGE the wallpaper is applied only after the user
                // grants it. If the rationale dialog is cancelled, nothing further happens.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    !=
                    PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        String permissionRequest = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener permissionCallback = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // only the positive button requests the permission
                                if (which != DialogInterface.BUTTON_POSITIVE) {
                                    return;
                                }

                                ActivityCompat.requestPermissions(Gallery126947.this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                          .setMessage(permissionRequest)
                          .setPositiveButton(android.R.string.ok, permissionCallback)
                          .setNegativeButton(android.R.string.cancel, permissionCallback);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingRequestCode);
                    }
                    // Returns true while the request is pending; applyWallpaper runs later from
                    // onRequestPermissionsResult.
                    return true;
                }

                applyWallpaper(pendingItemPosition);
                return true;

            case 2:
                return true;

            case 3:
                // share
                if (! canShare) {
                    return true;
                }

                // The shared stream is a content URI on the app's FileAssetProvider authority with
                // the asset path appended, so no copy is written here. The MIME type is declared
                // as image/jpeg for every photo.
                Intent shareIntent = null;
                if (canShare) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoFile = getPhotoPath(position);
                    if (photoFile != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.prirolio.exowallpaper.exofanartwallpapers.provider.FileAssetProvider/" + photoFile));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        // An empty asset path leaves shareIntent null, so nothing is launched.
                        shareIntent = null;
                    }
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Set in onCreate. thumbSize is the side of each square thumbnail in pixels, and spanCount is
     * the number of grid columns.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout; 0 or any other value gives the linear list in onCreate.
     */
    private int layoutType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wallpaper event receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so WallpaperReceiver can clear
        // wallpaperPending for the whole life of the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (savedLayoutMode == -1) {
            savedLayoutMode = LayoutModeHelper.getSavedLayoutMode(this);
        }

        // Main content
        setToolbarTitle(R.string.Gallery126947_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // thumbnails fill the screen width: about a third of the shorter side each
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Example: a 1080x1920 portrait display gives min(360, 640) = 360 and 1080/360 =
            // exactly 3 columns. A 1920x1080 landscape display gives min(640, 360) = 360, and
            // 1920/360 = 5 with a remainder.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            // The floating-point comparison rounds the column count up when the width does not
            // divide evenly, so the landscape example gets 6 columns.
            if (spanCount < (double) display.getWidth() / thumbSize) {
                spanCount++;
            }

            // Recomputing the size from the column count makes the columns fill the width exactly;
            // in the landscape example 1920/6 = 320 pixels per thumbnail.
            thumbSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                // default falls through to case 0, so any value other than 1 gives a vertical
                // list.
                default:
                case 0:
                    layoutManager = new LinearLayoutManager (this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager (this, spanCount);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Ensure ad loading
        AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad again into the same container when the delayed load is signalled.
        AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // wallpaper requires WRITE_EXTERNAL_STORAGE permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemPosition);
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast arrives for any wallpaper change. Only a change from a direct set in
            // applyWallpaper, which raised wallpaperPending, shows the toast, and clearing the
            // flag makes the toast appear once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Feeds the grid from R.array.Gallery126947_photo_index_files, one square thumbnail per entry,
     * and reports taps to the given listener. The constructor's length argument is the thumbnail
     * side in pixels.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoArrayId = R.array.Gallery126947_photo_index_files;
        Resources resources;
        private OnItemClickListener clickListener;
        private int thumbSize;

        public PhotoAdapter(Context context, int length, OnItemClickListener clickListener) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayId);
            this.thumbSize = length;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PhotoAdapter.PhotoViewHolder photoHolder = (PhotoAdapter.PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Uses the same asset folder as getPhotoPath but reads the index array.
                String photoFilePath = "Gallery126947" + "/gallery_737276_702704_126947/" + photoFiles[position];
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photoHolder.thumbnail, photoFilePath);
                // The tag records which path this view is waiting for. When the loader returns a
                // drawable at once, it is shown directly and the tag is cleared; otherwise the
                // callback keeps the view and path.
                photoHolder.thumbnail.setTag(photoFilePath);
                BitmapDrawable result = imageLoader.load(photoFilePath, callback);
                if (result != null) {
                    photoHolder.thumbnail.setImageDrawable(result);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one grid cell, sizes its thumbnail to the square side given by the adapter, and
         * turns taps into onItemClick calls and long presses into context menu entries.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, OnItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // No context menu is attached when neither action is enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION while a layout update is
                    // pending; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Stores the position as the item id and names the action with the group id;
                    // onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
