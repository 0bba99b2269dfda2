/*
 * Shows a scrolling grid of images bundled as assets and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square cells from the display and builds a GalleryAdapter.
 * Its view holders report taps to onItemClick and build a context menu whose item id carries the
 * adapter position. A wallpaper choice passes a storage permission check, possibly parked in
 * selectedPosition until onRequestPermissionsResult. applyWallpaper then either streams the asset
 * straight to WallpaperManager, or copies it to a public pictures folder, finds or creates its
 * media store row and offers it to a "set as" chooser. The wallpaperPending flag is shared with a
 * receiver registered in onCreate and unregistered in onDestroy, so the success toast follows only
 * a direct stream this activity started.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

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
 * Acts as its own OnItemClickListener, so the adapter created in onCreate routes taps back to
 * onItemClick.
 */
public class Gallery126953 extends AndromoActivity implements OnItemClickListener {

    /**
     * Minus one means not yet loaded; onCreate replaces it with the saved layout mode from
     * LayoutModeHelper only while it still holds that value.
     */
    int viewMode = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    // 0 = linear list, 1 = grid
    private int layoutType = 1;
    /**
     * Side length in pixels of each square cell, computed in onCreate as display width divided by
     * spanCount and handed to the adapter.
     */
    private int itemSize = 0;
    /**
     * Number of grid columns; stays 0 until onCreate finds the recycler view.
     */
    private int spanCount = 0;

    private final static boolean shareEnabled = true;

    /**
     * Evaluated once when the class is initialised and shared by every instance and by the static
     * view holder; it gates the menu entry, the context menu listener and both paths in
     * applyWallpaper.
     */
    private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Static so every instance shares one checker; isParentReachable delegates to it.
     */
    private static final AndromoActivity.AccessChecker parentHelper = new AndromoActivity.AccessChecker();

    // Used to detect when wallpaper set success so we can show confirmation message.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or on
     * an IOException, so a wallpaper change made elsewhere, or through the chooser path, does not
     * produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Inner, non-static class so it can read and reset the activity's wallpaperPending field.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change; the flag limits the toast
            // to changes this activity started by stream.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Sets the image at an adapter position as wallpaper. Old platforms without a set-as chooser
     * get the asset stream written directly. Otherwise the asset is copied to a file, registered
     * with the media store and offered through an ACTION_ATTACH_DATA chooser, falling back to a
     * direct stream only when no activity takes that intent. onContextItemSelected or
     * onRequestPermissionsResult calls it once storage permission is settled.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        // Both conditions must hold for the direct path: an API level below Gingerbread and
        // CompatHelper reporting no set-as chooser support.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.supportsSetAsChooser() ) {
            // old setStream() way
            String assetPath = assetPath(position);
            if( assetPath != "" ) {
                try {
                  // Raised before setStream so a change broadcast caused by this call finds it
                  // set; try-with-resources closes the asset stream whether or not setStream
                  // throws.
                  wallpaperPending = true;
                  try (InputStream imgStream = getResources().getAssets().open(assetPath)) {
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(imgStream);
                  }

                  getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                  // stream open failed
                  wallpaperPending = false;
                  Toast.makeText(this,
                      R.string.failed_to_set_wallpaper,
                      Toast.LENGTH_LONG)
                      .show();
                }
            }
            return;
        }

        if (!wallpaperEnabled) {
            return;
        }
        String assetPath = assetPath(position);
        if( assetPath != "" ) {
            // Copy the asset to external storage and hand its media store entry to a "set as" chooser.
            final Uri wallpaperUri = resolveImageUri(position, wallpaperEnabled);
            Uri attachedAssetUri = null;
            final File wallpaperFile = new File(wallpaperUri.getPath());
            final String wallpaperUriPath = wallpaperFile.getAbsolutePath();
            // Looks up an image row whose DATA column equals the absolute path of the copied file,
            // asking only for its _ID.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.ImageColumns._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { wallpaperUriPath }, null);
            // A matching row gives a content URI made of EXTERNAL_CONTENT_URI plus the row id; for
            // example, id 42 yields that base URI with /42 appended.
            if (cursor != null && cursor.moveToFirst()) {
               // We found the media provider row.
               final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
               attachedAssetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (wallpaperFile.exists()) {
               // We have the file, but the media provider has no row for it yet.
               final ContentValues values = new ContentValues();
               values.put(MediaStore.Images.Media.DATA, wallpaperUriPath);
               // insert returns null when the provider creates no row, which leaves
               // attachedAssetUri null and ends the method below.
               attachedAssetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // Closed after the lookup on both outcomes, including when moveToFirst found nothing.
            if (cursor != null) {
               cursor.close();
            }

            // Reached when the copy failed and left no file, or when the insert returned no row.
            // In both cases no chooser is shown; a failed copy has already shown its message.
            if (attachedAssetUri == null)
            {
               // If no attached asset Uri, drop out now.
               return;
            }

            // ACTION_ATTACH_DATA with an image MIME type lets apps that accept images claim the
            // content URI.
            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperIntent.setDataAndType(attachedAssetUri, "image/*");
            wallpaperIntent.putExtra("mimeType", "image/*");
            // Read and write grants give the chosen app temporary access to the media store URI.
            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            final Intent chooserIntent = Intent.createChooser(wallpaperIntent,
               getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            // startActivity throws ActivityNotFoundException when nothing resolves the chooser;
            // the catch then tries CompatHelper's fallback before a direct stream.
            try {
               startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                if (CompatHelper.hasWallpaperFallback()) {
                    CompatHelper.showWallpaperFallback(this);
                } else {
                    // fall back on setting the wallpaper directly if there's no ATTACH_DATA handler at all
                    try {
                        // Same direct-stream sequence as the old-platform branch: the flag is
                        // raised first, then cleared with a failure toast if the asset cannot be
                        // opened or streamed.
                        String assetPath2 = assetPath(position);
                        if( assetPath2 != "" ) {
                          try {
                            wallpaperPending = true;
                            try (InputStream imgStream = getResources().getAssets().open(assetPath2)) {
                              WallpaperManager manager = WallpaperManager.getInstance(this);
                              manager.setStream(imgStream);
                            }

                            getActivityTitleForAnalytics();
                          } catch (IOException ioe) {
                            // stream open failed
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                          }
                        }
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    /**
     * Request code passed to requestPermissions; set to 2 so case 2 in onRequestPermissionsResult
     * resumes the wallpaper action.
     */
    int permissionRequestCode;
    /**
     * Adapter position remembered across the asynchronous permission request, since the result
     * callback carries no position.
     */
    private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; other codes go to the superclass.
        switch (requestCode) {
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A denial or a cancelled request (empty arrays) does nothing, so the
                    // wallpaper is applied only after a grant.
                    applyWallpaper(selectedPosition);

                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The view holder stored the adapter position as the menu item id, and the group id names
        // the action: 1 wallpaper, 3 share.
        int position = item.getItemId();
        // getAdapterPosition yields NO_POSITION when the holder was not bound at menu creation;
        // such items go to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if( wallpaperEnabled ) {
                    // Both fields must be set before any request is made, because the dialog
                    // listener reads permissionRequestCode and the result callback reads
                    // selectedPosition.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // WRITE_EXTERNAL_STORAGE is checked because the chooser path of applyWallpaper
                    // writes a copy into the public Pictures directory.
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            ) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                ) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);

                            // Only the positive button requests permission; cancel falls through
                            // the switch, so nothing happens and the wallpaper stays unset.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {

                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Prompt the user once explanation has been shown
                                            ActivityCompat.requestPermissions(Gallery126953.this,
                                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;

                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                            // Returns without applying; the wallpaper is set later from
                            // onRequestPermissionsResult if the user grants.
                            return true;
                        } else {

                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);


                            return true;
                        }
                    }
                    // Reached only when permission was already granted, so the wallpaper is
                    // applied at once.
                    applyWallpaper(selectedPosition);
                }
                return true;
            // Group 2 is consumed without action; the view holder adds no items in that group.
            case 2:
                return true;
            case 3:
                if( shareEnabled ) {
                        // share action
                        Intent shareIntent = null;
                        if( shareEnabled ) {
                            // The MIME type is fixed to image/jpeg.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = assetPath(position);

                            if( assetPath != "" ) {

                                // The stream URI is the app's FileAssetProvider authority followed
                                // by the asset path, so the receiving app reads the asset through
                                // that provider rather than from a copied file.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.prirolio.exowallpaper.exofanartwallpapers.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                }
                // Share consumes the item even when no chooser was started because the asset path
                // was empty.
                return true;
            default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Binds one square image view per entry of the index files array, loads images through the
     * shared ImageLoader and reports taps to the listener it was given.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageCache = null;

        private int itemSize;

        Resources resources;
        String[] photoFiles;

        /**
         * This array drives getItemCount and binding, while assetPath reads a separate photo files
         * array at the same position, so the two arrays must match in order and length.
         */
        int photoIndexFilesId = R.array.Gallery126953_photo_index_files;

        private OnItemClickListener clickListener;

        public GalleryAdapter(final Context context, int itemSize, OnItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesId);
            this.itemSize = itemSize;
           this.clickListener = clickListener;
        }

        /**
         * getItemCount - <code>Adapter</code> interface implementation
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * onBindViewHolder - <code>Adapter</code> interface implementation
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast relies on onCreateViewHolder, which creates only ThumbnailViewHolder
            // instances.
            ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder)holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // The gallery folder prefix here is the same folder that assetPath prepends.
                final String assetName = "Gallery126953/gallery_737276_702704_126953/" + photoFiles[position];
                final ImageView imageView = thumbHolder.thumbnail;
                final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(imageView, assetName);
                // The tag records which asset this view is waiting for and goes to the loader with
                // the callback; it is cleared once a drawable is set right away.
                imageView.setTag(assetName);
                BitmapDrawable thumbnailImage = imageCache.load(assetName, callback);

                // When load returns null, the view keeps its tag and gets no drawable here.
                if( thumbnailImage != null ) {
                  imageView.setImageDrawable(thumbnailImage);
                  imageView.setTag(null);
                }
            }
        }

        /**
         * onCreateViewHolder - <code>Adapter</code> interface implementation
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent for layout params but with attachToRoot false, as
            // RecyclerView requires.
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, itemSize, clickListener);
        }

        /**
         * Sizes its image square, forwards taps to the item click listener and builds the context
         * menu for each item.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener itemClickListener;

            public ThumbnailViewHolder(View v, int itemSize, OnItemClickListener clickListener) {
                super(v);
                this.itemClickListener = clickListener;
                v.setOnClickListener(this);
                // The context menu listener is attached only when at least one of its actions is
                // on, so long presses do nothing otherwise.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // LinearLayout.LayoutParams assumes the thumbnail's parent in index_grid_entry
                    // is a LinearLayout; width and height both equal itemSize to keep cells
                    // square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }

            }

            @Override
            public final void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION during layout changes; it is passed on
                    // unchanged.
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels in the menu item id so onContextItemSelected can recover
                // it.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if( wallpaperEnabled ) {
                  menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if( shareEnabled ) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }


    /**
     * Maps an adapter position to the full asset path, or to an empty string when that array entry
     * is blank. The position must lie within the photo files array, or the lookup throws.
     */
    private String assetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery126953_photo_files);

        if( !"".equals(photoFiles[position]) ) {
          return "Gallery126953" + "/" + "gallery_737276_702704_126953" + "/" + photoFiles[position];
        }

        return "";
    }


    private Uri resolveImageUri(int position, boolean isWallpaperMode) {
        Uri result = null;
        String assetPath = assetPath(position);
        if( assetPath != "" ) {

            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
               // derive the target file name and extension from the asset name
               String assetName = assetUri.getLastPathSegment();
               // The asset name must contain a dot, since lastIndexOf would give -1 and
               // substring(-1) throws; for sunset.jpg the suffix is .jpg.
               int suffixIndex = assetName.lastIndexOf(".");
               String suffix = assetName.substring(suffixIndex);

               // In wallpaper mode every copy is named wallpaper plus an optional number and the
               // asset's extension, e.g. wallpaper.jpg, then wallpaper1.jpg.
               String wallpaperPrefix = "wallpaper";
               if (!isWallpaperMode) {
                  wallpaperPrefix = assetName;
               }
               if (isWallpaperMode) {
                   if( null != assetName && !"".equals(assetName) ) {
                       int wallpaperSuffixIndex = assetName.lastIndexOf(".");
                       suffix = assetName.substring(wallpaperSuffixIndex);
                   }
                   // else wallpaper default to a stock extension
                   else {
                       suffix = ".jpg";
                   }
               }
               else if (null == assetName || "".equals(assetName)) {
                   wallpaperPrefix = "image";
                   suffix = ".jpg";
               }

               // Froyo added getExternalStoragePublicDirectory; older builds compose the same
               // Pictures path from the storage root.
               File exoWallpaperDir = null;
               // android build version older than Froyo does not have public directory API available
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                 exoWallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Exo Wallpapers");
               } else {
                 exoWallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Exo Wallpapers");
               }
               // Make sure the path directory exists.
               if(!exoWallpaperDir.exists()) {
                   // Make it, if it doesn't exist
                   exoWallpaperDir.mkdirs();
                 }

                 String exoWallpaperDirPath = exoWallpaperDir.getAbsolutePath();
                 if( null != exoWallpaperDirPath ) {
                   String assetTargetName = Gallery126953.uniqueFileUri(exoWallpaperDirPath, wallpaperPrefix, suffix);

                   if (assetTargetName != null) {
                     result = Uri.parse(assetTargetName);
                   }
                }
            
                File wallpaperFile = null;
                if( null != result ) {
                   wallpaperFile = new File(result.getPath());
                }
                if( null != wallpaperFile ) {
                  // openFd works only for assets stored uncompressed; a compressed asset makes it
                  // throw, which lands in the catch below.
                  try {
                    // On IOException the failure is shown, the partial copy removed and result is
                    // still returned. The caller then finds no file and no media row.
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), wallpaperFile);

                    // allow image searching to try and find our new file
                    Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    // The scan runs asynchronously, so applyWallpaper still inserts a media row
                    // itself when its lookup finds none yet.
                    sendBroadcast(scanFile);
                  } catch (IOException e) {
                    e.printStackTrace();
                    wallpaperFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
               }
            }
        }

        return result;
    }


    private static String uniqueFileUri(final String parentUri, final String fileName, final String extension) {
       final File dirPath = new File(parentUri);
       String fName = fileName + extension;

       File candidate = new File(dirPath, fName);
       int suffixNum = 0;
       while (candidate.exists())
       {
          suffixNum++;
          fName = fileName + Integer.toString(suffixNum) + extension;
          candidate = new File(dirPath, fName);
       }
       // Built from parentUri as given rather than from dirPath, so the result matches the
       // directory string passed in.
       return ("file://" + parentUri + File.separator + fName);
    }



    /**
     * Copies the asset bytes to targetFile in 8 KB chunks, creating or overwriting it. Any
     * IOException is printed and rethrown; both streams are closed in finally, and a close failure
     * is rethrown too, replacing any exception already in flight.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
       InputStream srcStream = null;
       OutputStream destStream = null;
       try {
            final byte[] bufCopy = new byte[8192];
            srcStream = new BufferedInputStream(assetFd.createInputStream());
            destStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            int nread;
            // read returns -1 only at end of stream; each write uses exactly nread bytes, so a
            // short final read adds no stale buffer data.
            while ((nread = srcStream.read(bufCopy)) != -1) {
               destStream.write(bufCopy, 0, nread);
            }
       }
       catch (IOException e) {
        e.printStackTrace();
         throw e;
       }
       finally {
          try {
             if (srcStream != null) {
                srcStream.close();
             }
             // Closing the buffered output flushes its remaining bytes to the file.
             if (destStream != null) {
                destStream.close();
             }
          }
          catch ( IOException e ) {
            e.printStackTrace();
             throw e;
          }
       }
   }


    /**
     * onCreate - <code>Activity</code> interface implementation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Registration here must stay paired with unregisterReceiver in onDestroy, since
      // unregistering a receiver that was never registered throws.
      IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      registerReceiver(wallpaperReceiver, wallpaperFilter);


        if (viewMode == -1) {
            viewMode = LayoutModeHelper.getSavedLayoutMode(this);
        }

      setToolbarTitle(R.string.Gallery126953_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if(recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // A cell is at most a third of the shorter screen side. Portrait 1080x1920: maximum
            // 360, and 1080/360 gives exactly 3 columns of 360 pixels.
            int itemSizeMax = Math.min(display.getWidth()/ 3, display.getHeight()/ 3);
            // Add extra column if item size doesn't divide into available space evenly.
            spanCount = display.getWidth() / itemSizeMax;
            // Integer division rounds down, so a remainder adds a column and shrinks the cells.
            // Landscape 1920x1080: maximum 360, 1920/360 is 5 but 5.33 exactly, so 6 columns of
            // 320 pixels.
            if (spanCount < (double)display.getWidth() / itemSizeMax) {
                spanCount += 1;
            }
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1, so the grid branch is taken; any unknown value falls back
            // to a list.
            switch (layoutType){
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemSize, this);

            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                GridSpacingDecoration spacer = new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(spacer);
            }

            recyclerView.setAdapter(adapter);

        }

        // Runs even when no recycler view was found; onDelayedAdLoad repeats the same load into
        // the same layout.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    /**
     * onStart - <code>Activity</code> interface implementation
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onStop - <code>Activity</code> interface implementation
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onResume - <code>Activity</code> interface implementation
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadContentAd(this, adLayout);
    }

    /**
     * onPause - <code>Activity</code> interface implementation
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onDestroy - <code>Activity</code> interface implementation
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop receiving wallpaper change confirmations.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
    }

    /**
     * onBackPressed - when the device back button is pressed
     */
    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuItems) {
        return super.onCreateOptionsMenu(menuItems);
    }

    /**
     * isParentReachable - <code>AndromoActivity</code> implementation
     */
    @Override
    protected boolean isParentReachable() {
      // Delegates to the shared static checker with the string material.
      return parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * getActivityTitleForAnalytics - <code>AndromoActivity</code> implementation
     */
    @Override
    protected String getActivityTitleForAnalytics() {
      return getString(R.string.Gallery126953_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label reported as this screen's type.
        return "Photo Index";
    }

    /**
     * setContentView - <code>Activity</code> interface implementation
     */
    @Override
    protected void setContentView() {

        // onCreate looks up recycler and contentAdLayout in this layout and skips grid setup if
        // the recycler is missing.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * isToolbarEnabled - <code>AndromoActivity</code> implementation
     */
    @Override
    protected boolean isToolbarEnabled() {
      return true;
    }

    /**
     * isDetailActivity - <code>AndromoActivity</code> implementation
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * getHandleCustomWindowColor - <code>AndromoActivity</code> implementation
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	/**
	 * Opens the detail screen for the tapped position. The target class is loaded by name, so if
	 * it is absent the ClassNotFoundException is swallowed and the tap does nothing.
	 */
	@Override
	public void onItemClick(int position) {
		try {
		  Class c = Class.forName("com.prirolio.exowallpaper.exofanartwallpapers.Gallery126953_Content");
		    Intent intent = new Intent(this, c);
			  // If the detail screen is already in the task, CLEAR_TOP clears the activities above
			  // it instead of stacking a second copy.
			  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		     // The detail screen receives the adapter position under the key index_position.
		     intent.putExtra("index_position", position);
		      Navigator.navigate(this, intent);
		  		} catch (ClassNotFoundException e) {}
	}

	

}
