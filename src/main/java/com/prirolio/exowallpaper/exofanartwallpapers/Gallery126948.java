/*
 * Shows the bundled gallery photos as a grid of square thumbnails and offers, per photo, a full
 * view, a set-as-wallpaper action and a share action. A tap goes through PhotoAdapter's holder to
 * onItemClick, which opens the detail activity at that position. A long press builds a context
 * menu whose item id is the adapter position and whose group id picks the action in
 * onContextItemSelected. The wallpaper action may first wait for the storage permission, keeping
 * the chosen position in pendingPhotoIndex, and then runs setAsWallpaper. setAsWallpaper copies
 * the asset to public storage through buildSharedUri and hands it to a chooser, or calls
 * WallpaperManager directly. A receiver registered in onCreate and removed in onDestroy reports a
 * finished wallpaper change.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery126948 extends AndromoActivity implements OnItemClickListener {
	/**
	 * Read by ThumbnailHolder when it builds the menu, so turning this off hides the share item
	 * for every thumbnail.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Computed once, when the class loads; it gates the wallpaper menu item, the permission flow
	 * and setAsWallpaper itself.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static AndromoActivity.AccessChecker accessChecker = new AndromoActivity.AccessChecker();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	PhotoAdapter adapter;
	/**
	 * Set to 2 before asking for storage access; PermissionRationaleListener passes this value so
	 * the result reaches the code-2 branch of onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * -1 means not loaded yet, so onCreate reads the saved mode only once per instance.
	 */
	int savedLayoutMode = -1;
	/**
	 * Holds the adapter position across the asynchronous permission request, since the grant
	 * arrives after the menu handler has returned.
	 */
	private int pendingPhotoIndex;
	private int lastIndex = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and the following change
	 * broadcast or failure, so changes made elsewhere raise no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid with spacing, 0 or any other value a plain vertical list.
	 */
	private int layoutType = 1;

	/**
	 * Handles ACTION_WALLPAPER_CHANGED: shows the success toast once and clears the flag, so a
	 * second broadcast stays silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery126948.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery126948.this.wallpaperPending = false;
			}
		}
	}

	private Uri buildSharedUri(int index, boolean forWallpaper) {
		String photoPath = getPhotoPath(index);
		File destination = null;
		if (photoPath != "") {
			Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				String lastPathSegment = assetUri.getLastPathSegment();
				// The extension keeps its dot: "sunset.png" yields ".png".
				String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
				if (forWallpaper) {
					if (lastPathSegment != null && !"".equals(lastPathSegment)) {
						extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
						lastPathSegment = "wallpaper";
					} else {
						lastPathSegment = "wallpaper";
						extension = ".jpg";
					}
				} else if (lastPathSegment == null || "".equals(lastPathSegment)) {
					lastPathSegment = "image";
					extension = ".jpg";
				}
				File directory;
				// From API 8 the public Pictures folder is asked of the platform; older builds
				// assemble the same path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Exo Wallpapers");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Exo Wallpapers");
				}
				// Created on first use; later copies reuse the folder.
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String destinationPath = directory.getAbsolutePath();
				if (destinationPath != null) {
					destinationPath = uniqueFileName(destinationPath, lastPathSegment, extension);
				}
				Uri fileUri;
				if (destinationPath != null) {
					fileUri = Uri.parse(destinationPath);
					if (fileUri != null) {
						destination = new File(fileUri.getPath());
					}
				} else {
					fileUri = null;
				}
				if (destination != null) {
					try {
						copyAsset(getResources().getAssets().openFd(photoPath), destination);
						// Asks the media scanner to index the new file so gallery apps and
						// MediaStore can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file to offer.
						destination.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				// Returned even when the copy failed and the file was deleted; setAsWallpaper
				// checks the file before using it.
				return fileUri;
			}
		}
		return null;
	}

	private static String uniqueFileName(String directory, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = baseName + i + extension;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the asset into file in 8192-byte chunks until read returns -1. Any IOException is
	 * rethrown so buildSharedUri can delete the partial file; both streams are closed in finally,
	 * input first.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			byte[] buffer = new byte[8192];
			bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			while (true) {
				int read = bufferedInputStream.read(buffer);
				if (read == -1) {
					break;
				}
				bufferedOutputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Platforms below API 9 without chooser support get the wallpaper straight from the asset
	 * stream. Others get a public copy, a MediaStore content Uri for it and an ATTACH_DATA
	 * chooser; when no activity takes that intent, a fallback dialog or the direct stream route is
	 * used.
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.supportsSetAsChooser()) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try {
						// Raised before setStream so the change broadcast that follows is
						// recognised as ours; reset on failure.
						wallpaperPending = true;
						// try-with-resources closes the asset stream once WallpaperManager has
						// read it.
						try (InputStream stream = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(stream);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return;
			}
			if (wallpaperEnabled) {
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					// wallpaperEnabled is true on this path, so the copy is named "wallpaper".
					Uri uri = buildSharedUri(index, wallpaperEnabled);
					File file = new File(uri.getPath());
					String absolutePath = file.getAbsolutePath();
					// Looks for an existing MediaStore row whose DATA column equals the copy's
					// absolute path; a row with _ID 42 gives EXTERNAL_CONTENT_URI/42.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
					Uri contentUri;
					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (file.exists()) {
						ContentValues contentValues = new ContentValues();
						contentValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
					} else {
						contentUri = null;
					}
					if (cursor != null) {
						cursor.close();
					}
					// Without a content Uri nothing is launched and no message is shown.
					if (contentUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The handler that receives the Uri needs these grants to open it.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chosen handler run in its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException notFound) {
							// No activity handles ATTACH_DATA: a fallback dialog if CompatHelper
							// offers one, otherwise the asset is set directly.
							if (CompatHelper.hasWallpaperFallback()) {
								CompatHelper.showWallpaperFallback(this);
								return;
							}
							try {
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										try (InputStream stream = getResources().getAssets().open(photoPath)) {
											WallpaperManager.getInstance(this).setStream(stream);
										}
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps a position to the asset path in the gallery folder using photo_files; a blank entry
	 * gives "", and a position outside the array throws ArrayIndexOutOfBoundsException. Adapter
	 * positions index this array, so it must keep the same order as photo_index_files.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery126948_photo_files);
		if (!"".equals(photoFiles[index])) {
			return "Gallery126948/gallery_737276_702704_126948/" + photoFiles[index];
		}
		return "";
	}

	@Override
	public final void onItemClick(int position) {
		try {
			Class cls = Class.forName("com.prirolio.exowallpaper.exofanartwallpapers.Gallery126948_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery126948_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 is the storage permission request made for the wallpaper action. On denial
		// nothing happens.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// The grant came after the menu handler returned, so the position stored before the
			// request is used.
			setAsWallpaper(this.pendingPhotoIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept registered until onDestroy, so the toast still appears while a chooser or the
		// wallpaper app covers this activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(this.wallpaperChangeReceiver, intentFilter);
		if (this.savedLayoutMode == -1) {
			this.savedLayoutMode = LayoutModeHelper.getSavedLayoutMode(this);
		}
		setToolbarTitle(R.string.Gallery126948_activity_title);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails start at a third of the shorter side. For 1920x1080: min(640, 360) = 360,
			// 1920/360 = 5 but 5.33 as a double, so 6 columns, and the side becomes 1920/6 = 320.
			// For 1080x1920 it stays 3 columns of 360.
			this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
			this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
			// An int compared with the double quotient detects a remainder, so columns round up
			// and the thumbnails shrink to fill the width.
			if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
				this.columnCount++;
			}
			this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
			this.recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0 :
					this.layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					this.layoutManager = new GridLayoutManager(this, this.columnCount);
					break;
				default :
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
			this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
			if (layoutType == 1) {
				// Spacing only suits the grid; the list mode adds none.
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			this.recyclerView.setAdapter(this.adapter);
		}
		AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item id is the adapter position and group id the action, both set in
	 * ThumbnailHolder.onCreateContextMenu: 1 is wallpaper, 3 is share, 2 is consumed without
	 * action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// NO_POSITION comes from a holder that is no longer bound, so the base class handles it.
		if (itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1 :
				if (wallpaperEnabled) {
					pendingRequestCode = 2;
					pendingPhotoIndex = itemId;
					// Writing the copy to public Pictures needs WRITE_EXTERNAL_STORAGE.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// After an earlier denial a dialog explains the need; its OK button
						// requests again through PermissionRationaleListener.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							PermissionRationaleListener permissionRationaleListener = new PermissionRationaleListener(this);
							new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionRationaleListener).setNegativeButton(android.R.string.cancel, permissionRationaleListener).create().show();
						} else {
							// The result arrives in onRequestPermissionsResult under code 2.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Already granted, so the wallpaper is set at once.
						setAsWallpaper(this.pendingPhotoIndex);
					}
				}
				return true;
			case 2 :
				return true;
			case 3 :
				if (shareEnabled) {
					Intent intent = null;
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoPath = getPhotoPath(itemId);
						if (photoPath != "") {
							// Shares through the app's FileAssetProvider authority plus the asset
							// path, so no copy is written to storage, unlike the wallpaper route;
							// the type is always image/jpeg.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.prirolio.exowallpaper.exofanartwallpapers.provider.FileAssetProvider/" + photoPath));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						} else {
							intent = null;
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				return true;
			default :
				return super.onContextItemSelected(item);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the registered receiver would
		// outlive the activity.
		unregisterReceiver(this.wallpaperChangeReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// The content ad is loaded again into the same container.
		AdLoader.loadContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/**
	 * One square thumbnail per entry of photo_index_files, loaded through the shared ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageLoader thumbnailLoader = null;
		/**
		 * Collection of files to be viewed.
		 */
		int photoArrayId = R.array.Gallery126948_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private final LayoutInflater inflater;
		private OnItemClickListener clickListener;
		private int thumbnailSize;

		public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.thumbnailLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private OnItemClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(View view, int thumbnailSize, OnItemClickListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// With neither action enabled no menu is attached, so a long press does nothing.
				if (Gallery126948.wallpaperEnabled || Gallery126948.shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Every cell is square with side thumbnailSize, matching the width computed in
					// onCreate.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					// getAdapterPosition() can be RecyclerView.NO_POSITION for a holder no longer
					// bound; it is passed on unchanged.
					int position = getAdapterPosition();
					this.clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The position becomes each menu item's id, which onContextItemSelected reads back
				// as the photo index.
				int adapterPosition = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery126948.wallpaperEnabled) {
					contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery126948.shareEnabled) {
					contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				String photoFilePath = "Gallery126948/gallery_737276_702704_126948/" + this.photoFiles[position];
				ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, photoFilePath);
				// The tag records the path this view is waiting for; a drawable returned at once
				// is shown directly and the tag cleared.
				thumbnailHolder.thumbnail.setTag(photoFilePath);
				BitmapDrawable bitmapDrawable = this.thumbnailLoader.load(photoFilePath, callback);
				if (bitmapDrawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Inflated with the parent for its layout params but not attached, because
			// RecyclerView adds the view itself.
			return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
		}
	}
}
