/*
 * Displays a fixed list of bundled asset photos as a scrollable thumbnail grid, and lets the user
 * open a photo, share it or set it as wallpaper. onCreate sizes the thumbnails from the screen and
 * wires PhotoAdapter, whose view holders pass taps to onItemClick and build a context menu whose
 * item ids carry the adapter position. onContextItemSelected reads that position back and routes
 * to getShareIntent or, after a storage permission check, to setAsWallpaper. Setting a wallpaper
 * copies the asset to public storage, registers it with MediaStore and offers a "set as" chooser,
 * falling back to WallpaperManager. wallpaperPending links that call with WallpaperChangeReceiver,
 * which confirms success.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

/**
 * Shows the gallery's photos as a grid of thumbnails.
 */
public class Gallery126955 extends AndromoActivity implements OnItemClickListener {
    // Asset folder holding the gallery's photos
    private static final String assetRoot = "Gallery126955/gallery_737276_702704_126955/";

    // Properties
    private int thumbnailSize = 0;
    /**
     * Both thumbnailSize and columnCount stay 0 until onCreate finds the recycler view and derives
     * them from the display size.
     */
    private int columnCount = 0;
    /**
     * Starts at -1 so onCreate fills it from LayoutModeHelper only once per instance; the layout
     * manager below is chosen from layoutMode, not from this value.
     */
    int savedLayoutMode = -1;
    
    // Feature flags
    private static boolean shareEnabled = true;
    /**
     * Static, so the nested static ThumbnailViewHolder can read it; it is evaluated once when the
     * class loads, not per activity.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    
    /**
     * One checker shared by all instances; isParentReachable passes it the "material" key.
     */
    private static AndromoActivity.AccessChecker accessChecker = new AndromoActivity.AccessChecker();
    
    // Fields
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and read by WallpaperChangeReceiver, so the
     * success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * A single receiver instance is kept so onDestroy can unregister the same object onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Together with pendingPosition, this remembers the wallpaper request while the permission
     * dialog is open, so onRequestPermissionsResult can resume it.
     */
    int pendingPermissionRequestCode;
    private int pendingPosition;
    
    //
    // Widgets
    //
    
    protected RecyclerView recyclerView;
    /**
     * Created in onCreate only when the recycler view exists; stays null otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Current layout mode. This decides whether we use a linear layout manager or a grid layout manager with N columns.
     */
    private int layoutMode = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Listen for wallpaper changes
        final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
        
        if (savedLayoutMode == -1) {
            // Check for saved layout mode
            this.savedLayoutMode = LayoutModeHelper.getSavedLayoutMode(this);
        }

        // The title is set after super.onCreate, which is expected to have called setContentView
        // and set up the toolbar.
        this.setToolbarTitle(R.string.Gallery126955_activity_title);
        
        // Set up photo previews grid
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Aims for at least three thumbnails across the shorter screen side; for a 1080x1920
            // display this gives min(360, 640) = 360.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division can drop a partial column, which the next check adds back.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            // Rounds the column count up: for a 1920x1080 display the size is 360, 1920/360 = 5
            // but 1920/360.0 = 5.33, so there are 6 columns.
            if (this.columnCount < (display.getWidth() / (double)this.thumbnailSize)) {
                this.columnCount++;
            }
            
            // Shrinks the size so the columns fill the width exactly; in the 1920 example 1920/6 =
            // 320, and in the 1080 example it stays 360.
            this.thumbnailSize = display.getWidth() / columnCount;
            
            // Every entry has the same square size, so the adapter's contents never change the
            // recycler view's own size.
            recyclerView.setHasFixedSize(true);
            
            // Set layout manager: 0 = list, 1 = grid
            
            switch (layoutMode) {
                // Any value other than 1 gives a single-column list; only 1 builds a grid with the
                // computed column count.
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            
            recyclerView.setLayoutManager(layoutManager);
            
            // Passes this activity as the click listener, so a tap on any thumbnail reaches
            // onItemClick with that entry's position.
            this.adapter = new PhotoAdapter(
                this,
                this.thumbnailSize,
                this);
    
            // Spacing is added only in grid mode; in list mode the entries sit flush.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            
            recyclerView.setAdapter(this.adapter);
        }
        
        // The ad is requested again from onDelayedAdLoad, which the base class calls later.
        AdLoader.loadContentAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
    
    /**
     * Called by the base class to supply the layout that holds the recycler view and the ad
     * container.
     */
    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * Returning the checker's answer lets the base class decide whether up navigation to a parent
     * screen is offered.
     */
    @Override
    protected boolean isParentReachable() {
        return accessChecker.isReachable(this, "material");
    }
    
    /**
     * The base class reads this list of class names to work out the parent activity.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Attempt to load ad again
        AdLoader.loadContentAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Let the base class build the options menu
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Context menu items are built by ThumbnailViewHolder.onCreateContextMenu, which stores the
     * adapter position as the item id, so the id is a photo index, not a resource id.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        // A view holder that was no longer bound reports NO_POSITION; such items are handed to the
        // base class untouched.
        if (position != RecyclerView.NO_POSITION) {
            // Menu groups: 1 = set as wallpaper, 3 = share
            switch (item.getGroupId()) {
                case 3:
                    if (!shareEnabled) {
                        break;
                    }
                    // getShareIntent returns null when sharing is off or the photo path is empty,
                    // and then nothing is started.
                    final Intent shareIntent = this.getShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);

                    }
                    break;
    
                case 1:
                    if (!wallpaperEnabled) {
                        break;
                    }
                    // The position and the request code 2 are stored before any dialog or request,
                    // since the callbacks that follow get neither.
                    this.pendingPermissionRequestCode = 2;
                    this.pendingPosition = position;
                    // Writing the copy into the public Pictures folder needs storage access, so
                    // the copy is not attempted without it.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says an explanation is due, the request waits until the
                        // user confirms the dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = this.getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only OK leads to a permission
                            // request, so Cancel just closes the dialog and the wallpaper is not
                            // set.
                            final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery126955.this,
                                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            Gallery126955.this.pendingPermissionRequestCode);
                                }
                            };
                            // The dialog is shown without waiting, so the menu event is reported
                            // as handled at once.
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogListener)
                                    .setNegativeButton(android.R.string.cancel, dialogListener)
                                    .create()
                                    .show();
                            return true;
                        }
                        // Without a rationale the request goes straight out with the same code 2
                        // that onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                    // The permission is already held, so the wallpaper is set right away from the
                    // stored position.
                    this.setAsWallpaper(this.pendingPosition);
                    break;

                // Items in group 2 are consumed with no action, so they never reach the base
                // class.
                case 2:
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            
            return true;
        }
        
        // Reached only for NO_POSITION.
        return super.onContextItemSelected(item);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    private Uri getPhotoUri(int indexPosition, boolean asWallpaper) {
        Uri photoUri = null;
        
        // getPhotoPath yields "" for an empty entry in the photo list.
        String selectedPhotoPath = this.getPhotoPath(indexPosition);
        if (selectedPhotoPath != "") {
            
            Uri selectedPhotoUri = Uri.parse(selectedPhotoPath);
            if (selectedPhotoUri != null) {
                String selectedPhotoFileName = selectedPhotoUri.getLastPathSegment();
                // Takes everything from the last dot on, so "a.png" gives ".png".
                String selectedPhotoExtension = selectedPhotoFileName.substring(selectedPhotoFileName.lastIndexOf("."));
                String photoFileName;
                String photoFileExtension;
                if (asWallpaper) {
                    if ((selectedPhotoFileName == null) || ("".equals(selectedPhotoFileName))) {
                        photoFileName = "wallpaper";
                        photoFileExtension = ".jpg";
                    }
                    else {
                        photoFileExtension = selectedPhotoFileName.substring(selectedPhotoFileName.lastIndexOf("."));
                        photoFileName = "wallpaper";
                    }
                }
                else {
                    if ((selectedPhotoFileName == null) || ("".equals(selectedPhotoFileName))) {
                        photoFileName = "image";
                        photoFileExtension = ".jpg";
                    }
                    else {
                        photoFileName = selectedPhotoFileName;
                        photoFileExtension = selectedPhotoExtension;
                    }
                }

                // Stays null unless a unique destination path was built, which skips the copy.
                File destinationFile = null;
                File destinationDir;
                // The public Pictures directory API exists from API level 8; older systems build
                // the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Exo Wallpapers");
                }
                else {
                    destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Exo Wallpapers");
                }
                
                // mkdirs also creates any missing parent folders; its result is not checked, so a
                // failure shows up later as a copy IOException.
                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }
                String destinationFileUri = destinationDir.getAbsolutePath();
                if (destinationFileUri != null) {
                    destinationFileUri = buildUniqueFileUri(destinationFileUri, photoFileName, photoFileExtension);
                }
                
                if (destinationFileUri != null) {
                    photoUri = Uri.parse(destinationFileUri);
                    if (photoUri != null) {
                        destinationFile = new File(photoUri.getPath());
                    }
                }

                if (destinationFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed one raises IOException and ends in the catch below.
                        AssetFileDescriptor selectedPhotoFileDescriptor = this.getResources().getAssets().openFd(selectedPhotoPath);
                        copyAssetToFile(selectedPhotoFileDescriptor, destinationFile);
                        // Lets the media scanner add the new file to the gallery; setAsWallpaper
                        // also looks it up in MediaStore by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } 
        
        // Non-null whenever a path was built, even when the copy failed, so callers must check
        // that the file exists.
        return photoUri;
    }
    
    private static String buildUniqueFileUri(final String filePath, final String fileName, final String fileExtension) {
        String uniqueFileName = fileName + fileExtension;
        File f = new File(filePath, uniqueFileName);
        // The loop runs only while a file with the candidate name exists, so an empty folder
        // returns the plain name with no number.
        int i = 0;
        while (f.exists()) {
            i++;
            uniqueFileName = fileName + i + fileExtension;
            f = new File(filePath, uniqueFileName);
        }
        return "file://" + filePath + File.separator + uniqueFileName;
    }
    
    /**
     * Copies the asset's bytes into destinationFile, creating or overwriting it; any read or write
     * error is printed and rethrown so getPhotoUri can delete the partial file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // Data moves in 8 KB chunks, so a large photo is never fully loaded into memory.
            final byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream, and only the count actually read is written
            // each time.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream also flushes its buffer, so a write error may only surface
            // here and is rethrown as well.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                } 
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a grid position to an asset path by prefixing assetRoot to the entry in the full-size
     * photo list; an empty entry gives "". That list is indexed with the thumbnail list's
     * positions, so both arrays must have the same order and this one must be at least as long.
     */
    private String getPhotoPath(final int indexPosition) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery126955_photo_files);
        String photoPath = "";
        if (!"".equals(photoFiles[indexPosition])) {
            photoPath = assetRoot + photoFiles[indexPosition];
        }
        
        return photoPath;
    }
    
    /**
     * Sets the photo at the given index as wallpaper. Where a "set as" chooser is available, the
     * asset is copied out, given a MediaStore content Uri and offered through ACTION_ATTACH_DATA;
     * otherwise, or if no app handles that, the asset stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(final int indexPosition) {
        if (!wallpaperEnabled) {
            return;
        }
        
        // From API level 9, or when CompatHelper reports support, the chooser route is used.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || CompatHelper.supportsSetAsChooser()) {
            if (wallpaperEnabled) {
                String photoPath = this.getPhotoPath(indexPosition);
                if (photoPath != "") {
                    // Copy the photo to the pictures folder and hand it to a "set as" chooser
                    Uri photoUri = this.getPhotoUri(indexPosition, wallpaperEnabled);
                    
                    File file = new File(photoUri.getPath());
                    String filePath = file.getAbsolutePath();

                    Uri contentUri = null;
                    // Looks for an existing MediaStore row whose DATA column equals the copied
                    // file's path, so repeated requests can reuse its id.
                    Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[] {filePath}, null);
                    // With a match the content Uri is built from the row id, for example id 42
                    // gives EXTERNAL_CONTENT_URI/42.
                    if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } 
                    else if (file.exists()) {
                            // No row yet, as when the scanner has not finished, so a minimal row
                            // with just the path is inserted to get a content Uri.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI , values);
                    }
                    // The cursor is closed on both branches, after its id has been read.
                    if (c != null) {
                        c.close();
                    }
                    
                    // When no content Uri could be found or created, nothing is shown and no
                    // wallpaper is set.
                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA with an image type lists apps that can use the
                        // picture, wallpaper pickers included.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app access to the content Uri for this intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK runs the chooser in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        
                        this.getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                            return;
                        }
                        catch (ActivityNotFoundException e) {
                            // If no app takes the intent, CompatHelper's fallback screen is tried
                            // before the direct wallpaper write.
                            if (CompatHelper.hasWallpaperFallback()) {
                                CompatHelper.showWallpaperFallback(this);
                                return;
                            }
                            // Try setting wallpaper directly
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Set before the write, since the WALLPAPER_CHANGED
                                        // broadcast can only arrive after setStream and the
                                        // receiver checks this flag.
                                        this.wallpaperPending = true;
                                        
                                        // Reads the original asset, not the copy, and
                                        // try-with-resources closes the stream even if setStream
                                        // throws.
                                        try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        
                                        this.getActivityTitleForAnalytics();
                                    }
                                    catch (final IOException ioe) {
                                        // Cleared on failure so a later wallpaper change made
                                        // elsewhere does not show a false success toast.
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e2) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        else {
            // Set the wallpaper directly from the asset
            String photoPath = this.getPhotoPath(indexPosition);
            // Older systems skip the copy and MediaStore steps and write the asset to the
            // wallpaper directly.
            if (photoPath != "") {
                try {
                    // Same flag handling as the fallback above: raised before the write and
                    // lowered if it throws.
                    this.wallpaperPending = true;
                    
                    try (InputStream inputStream = this.getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    
                    this.getActivityTitleForAnalytics();
                }
                catch (final IOException ioe) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Builds a share chooser for the photo at the given index, or returns null when sharing is off
     * or the index has no photo.
     */
    private Intent getShareIntent(final int indexPosition) {
        if (!shareEnabled) {
            return null;
        }
        
        Uri photoUri = null;
        
        if (shareEnabled) {
            // Photos are shared through the app's asset content provider
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // The MIME type is fixed to JPEG whatever the asset's extension.
            shareIntent.setType("image/jpeg");
            String photoPath = this.getPhotoPath(indexPosition);
            if (photoPath != "") {
                // The content Uri carries the asset path after the provider authority, so no file
                // is copied and no storage permission is asked for, unlike the wallpaper route.
                photoUri = Uri.parse("content://com.prirolio.exowallpaper.exofanartwallpapers.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        
        return null;
    }
    
    /**
     * Opens the detail screen for the tapped thumbnail.
     */
    @Override
    public final void onItemClick(int indexPosition) {
        try {
            // The detail activity class is looked up by name; if it cannot be found, the tap does
            // nothing.
            final Class<?> galleryContentClass = Class.forName("com.prirolio.exowallpaper.exofanartwallpapers.Gallery126955_Content");
            final Intent intent = new Intent(this, galleryContentClass);
            // CLEAR_TOP reuses an existing instance of the detail screen in the back stack instead
            // of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the photo index from the "index_position" extra.
            intent.putExtra("index_position", indexPosition);
            Navigator.navigate(this, intent);
        }
        catch (ClassNotFoundException cnfe) {
        }
    }
    
    /**
     * Resumes a wallpaper request that was waiting for storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the one used by onContextItemSelected, is handled here; every other result
        // goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array means the request was cancelled, and a denial leaves the wallpaper
        // unchanged with no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted!
            this.setAsWallpaper(this.pendingPosition);
        }
    }
    
    /**
     * Also called by setAsWallpaper, which discards the result.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery126955_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate; unregistering the same instance twice would
        // throw.
        unregisterReceiver(wallpaperChangeReceiver);
    }
    
    /**
     * Listens for ACTION_WALLPAPER_CHANGED and confirms only changes this activity made directly
     * through WallpaperManager.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The chooser route never sets the flag, so wallpapers set by another app give no
            // toast here.
            if (Gallery126955.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so each direct write gets exactly one confirmation.
                Gallery126955.this.wallpaperPending = false;
            }
        }
    }
    
    /**
     * Binds the thumbnail list from resources to square image views of the size computed in
     * onCreate, loading the images through ImageLoader. Its view holders forward taps and context
     * menu requests to the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailViewHolder> {
        private OnItemClickListener listener = null;
        
        /**
         * Read once in the constructor, so getItemCount stays fixed for the adapter's life.
         */
        String[] photoFiles;
        Resources resources;
        /**
         * Thumbnails come from this list, while getPhotoPath uses Gallery126955_photo_files; both
         * are read with the same position.
         */
        int photoArrayId = R.array.Gallery126955_photo_index_files;
 
        private int thumbnailSize;
 
        private ImageLoader imageLoader = null;
 
        /**
         * Only one per row/entry
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Null when the inflated entry layout has no view with the thumbnail id; binding then
             * skips the entry.
             */
            ImageView thumbnail = null;
            private OnItemClickListener listener = null;
    
            /**
             * Every holder gets the same square size, and the click listener and context menu are
             * wired once here rather than on each bind.
             */
            public ThumbnailViewHolder(final View itemView, final int thumbnailSize, OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                
                itemView.setOnClickListener(this);
                // With both features off no context menu is registered, so a long press does
                // nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // LinearLayout params assume the entry layout's root is a LinearLayout.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
    
            /**
             * Passes the holder's current adapter position, which is also the index into the
             * activity's photo list.
             */
            @Override
            public final void onClick(final View view) {
                if (this.listener != null) {
                    final int adapterPosition = this.getAdapterPosition();
                    this.listener.onItemClick(adapterPosition);
                }
            }
            
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into the item id of each menu entry below;
                // onContextItemSelected reads it back with getItemId.
                final int adapterPosition = this.getAdapterPosition();
                
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                
                if (wallpaperEnabled) {
                    // Group 1 asks for the wallpaper action and group 3 for sharing, matching the
                    // cases in onContextItemSelected.
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
 
        /**
         * Inflater created from the adapter's context.
         */
        private final LayoutInflater inflater;
 
        /**
         * Constructor
         *
         * @param c             A non {@code null} context instance.
         * @param thumbnailSize The size of each thumbnail.
         */
        public PhotoAdapter(final Context c, final int thumbnailSize, final OnItemClickListener listener) {
            // ImageLoader.getInstance implies one loader shared across adapters.
            this.inflater = LayoutInflater.from(c);
            this.imageLoader = ImageLoader.getInstance(c);
            
            this.resources = c.getResources();
            // photoArrayId has its field initializer applied before the constructor body runs, so
            // it already holds the thumbnail list id here.
            this.photoFiles = this.resources.getStringArray(photoArrayId);
            
            this.thumbnailSize = thumbnailSize;
            
            this.listener = listener;
        }
 
        /**
         * The number of thumbnail entries decides how many cells the grid shows.
         */
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }
 
        @SuppressWarnings("boxing")
        @Override
        public final void onBindViewHolder(final ThumbnailViewHolder holder, final int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {
                    final String photoFile = this.photoFiles[position];
                    final String imagePath = assetRoot + photoFile;
                    final ThumbnailLoadCallback thumbnailLoadCallback = new ThumbnailLoadCallback(holder.thumbnail, imagePath);
                    // The tag records which path this view is waiting for. It is cleared when
                    // load returns a bitmap at once and it is shown immediately.
                    holder.thumbnail.setTag(imagePath);
                    
                    // load may return a bitmap at once, or null when the image is not ready,
                    // leaving ThumbnailLoadCallback to handle it later.
                    final BitmapDrawable bitmap = this.imageLoader.load(imagePath, thumbnailLoadCallback);

                    // When load returns null, the tag stays on the view and no image is set here.
                    if (bitmap != null) {
                        holder.thumbnail.setImageDrawable(bitmap);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }
 
        /**
         * Each cell is an inflated index_grid_entry layout.
         */
        @Override
        public final ThumbnailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            final View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(layout, this.thumbnailSize, this.listener);
        }
    }
}
