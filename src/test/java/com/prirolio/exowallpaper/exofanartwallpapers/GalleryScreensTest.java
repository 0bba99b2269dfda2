/*
 * Parameterized Robolectric tests that run once per gallery screen for each test and drive it as a
 * user would: the grid's thumbnails, Up, tapping into the detail screen, the share intent, and the
 * wallpaper flow with its permission handling. Expected values come from the same resources and
 * assets the app ships, looked up by name from the gallery id and compared through the shared
 * helpers at the bottom. setUp builds a fresh screen before each test.
 */
package com.prirolio.exowallpaper.exofanartwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the four gallery screens, each through the screen's own code.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreensTest {
    /**
     * Group ids of the context menu items; menuItem finds an item by group and checks that its
     * item id is the tapped position.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    /**
     * Each row gives the id used to build resource and asset names, plus the screen class; the id
     * also appears in the test name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
            {"126947", Gallery126947.class}, {"126948", Gallery126948.class},
            {"126953", Gallery126953.class}, {"126955", Gallery126955.class}});
    }

    private final String id;
    private final Class<? extends AndromoActivity> screenClass;
    private final Application app = RuntimeEnvironment.getApplication();
    private AndromoActivity screen;
    private RecyclerView recycler;

    public GalleryScreensTest(String id, Class<? extends AndromoActivity> screenClass) {
        this.id = id;
        this.screenClass = screenClass;
    }

    @Before
    public void setUp() {
        // setup() runs create, start and resume and makes the window visible, so the recycler is
        // laid out and its view holders exist.
        screen = Robolectric.buildActivity(screenClass).setup().get();
        recycler = (RecyclerView) screen.findViewById(R.id.recycler);
    }

    // --- the grid ---

    @Test
    public void showsTitleAndGridOfItsOwnThumbnails() throws Exception {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        assertEquals(app.getString(resource("Gallery" + id + "_activity_title", "string")), toolbar.getTitle());
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        // The grid draws from photo_index_files, while the detail and share paths use photo_files.
        String[] thumbnails = array("photo_index_files");
        assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());

        for (int position = 0; position < thumbnails.length; position++) {
            ImageView thumbnail = thumbnail(position);
            // Polls for up to five seconds. ThumbnailLoadCallback clears the tag once the drawable
            // is set, and idling the main looper runs the callback that the worker thread posted.
            long end = System.currentTimeMillis() + 5000;
            while (thumbnail.getTag() != null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Compares centre pixels, not sizes, because ImageLoader may down-sample the
            // thumbnail.
            assertEquals(centre(decode(folder() + thumbnails[position])), centre(shown));
        }
        // Guards against a pass where every thumbnail decodes to the same colour.
        assertNotEquals(centre(decode(folder() + thumbnails[0])), centre(decode(folder() + thumbnails[1])));
    }

    @Test
    public void upOpensTheHomeScreen() {
        // True here means AndromoActivity handled Up itself, having loaded a parent class.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        // The flag shows that AndromoActivity's Up path built the intent.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // --- tapping a thumbnail ---

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        // Two positions, so a screen that always opened the first photo would fail.
        for (int position : new int[] {0, 2}) {
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            // Detail screens are named after their gallery class with _Content appended.
            assertEquals(screenClass.getName() + "_Content", detail.getComponent().getClassName());
            assertEquals(position, detail.getIntExtra("index_position", -1));

            // Builds the detail screen with the very intent the tap produced, so the
            // index_position extra reaches onCreate.
            AndromoActivity content = Robolectric.buildActivity(
                Class.forName(detail.getComponent().getClassName()).asSubclass(AndromoActivity.class), detail)
                .setup().get();
            Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
            Bitmap photo = decode(folder() + array("photo_files")[position]);
            // Equal width shows that the detail screen decodes at full size, unlike the grid.
            assertEquals(photo.getWidth(), shown.getWidth());
            assertEquals(centre(photo), centre(shown));
            assertEquals(app.getString(resource("Gallery" + id + "_activity_title", "string")),
                ((Toolbar) content.findViewById(R.id.toolbar)).getTitle());
        }
    }

    // --- share ---

    @Test
    public void shareStreamsThatPhotosBytes() throws Exception {
        for (int position : new int[] {0, 1}) {
            // Passes the item as if it were chosen from the long-press menu; SHARE selects the
            // share entry.
            assertTrue(screen.onContextItemSelected(menuItem(position, SHARE)));
            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = folder() + array("photo_files")[position];
            // The authority is the provider's class name and the path is the asset path, which
            // FileAssetProvider reads back after dropping the leading slash.
            assertEquals("content://com.prirolio.exowallpaper.exofanartwallpapers.provider.FileAssetProvider/" + asset,
                stream.toString());
            // Opening through the content resolver goes through FileAssetProvider.openAssetFile,
            // so equal bytes prove the whole round trip.
            assertArrayEquals(read(app.getAssets().open(asset)), read(app.getContentResolver().openInputStream(stream)));
        }
    }

    // --- set as wallpaper ---

    @Test
    public void wallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        ContextMenuBuilder menu = contextMenu(0);
        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
        // Exactly two entries: wallpaper first, then share.
        assertEquals(2, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());

        // With the permission granted, the screen copies at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(screen.onContextItemSelected(menuItem(0, WALLPAPER)));
        String asset = folder() + array("photo_files")[0];
        File copy = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(read(app.getAssets().open(asset)), read(new FileInputStream(copy)));
        // The first broadcast must be the media scan of the new copy.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("image/*", attach.getType());
        // Both grant flags must be set on the ATTACH_DATA intent; the mask ignores any other
        // flags.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);

        screen.onContextItemSelected(menuItem(0, WALLPAPER));
        // A second copy gets the name wallpaper1.jpg, so the first file is kept.
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").exists());
    }

    @Test
    public void wallpaperWithoutPermissionRequestsIt() {
        screen.onContextItemSelected(menuItem(1, WALLPAPER));
        // Without a grant, the screen requests the permission with request code 2 and writes
        // nothing yet.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse(new File(wallpaperFolder(), "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleOkRequestsAndCancelDoesNot() {
        // Forcing the rationale makes the screen show its dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        screen.onContextItemSelected(menuItem(1, WALLPAPER));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs what the button click posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        screen.onContextItemSelected(menuItem(1, WALLPAPER));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantAppliesTheRememberedPhotoAndDenialDoesNothing() throws Exception {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        screen.onContextItemSelected(menuItem(2, WALLPAPER));
        // Consumed so the null check below sees only starts made after the results.
        shadowOf(screen).getNextStartedActivity(); // the permission request
        screen.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as when the request is interrupted, must be ignored like a
        // denial.
        screen.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(new File(wallpaperFolder(), "wallpaper.jpg").exists());

        // Granting applies the photo remembered from the earlier tap, position 2, with no new menu
        // selection.
        screen.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(read(app.getAssets().open(folder() + array("photo_files")[2])),
            read(new FileInputStream(new File(wallpaperFolder(), "wallpaper.jpg"))));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutSetAsHandlerTheWallpaperIsSetDirectly() {
        // With activity checks on, starting an intent that no registered activity handles throws,
        // which makes the screen take the path for a missing set-as handler.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onContextItemSelected(menuItem(0, WALLPAPER));
        // No toast yet: success is reported only once the wallpaper change arrives.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Sent twice, yet one toast is expected, so the screen reacts to the first change only.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private ContextMenuBuilder contextMenu(int position) {
        // Builds the thumbnail's context menu the way a long press does, by asking the item view
        // to fill it.
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private MenuItem menuItem(int position, int group) {
        ContextMenuBuilder menu = contextMenu(position);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                assertEquals(position, menu.getItem(i).getItemId());
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu group " + group);
    }

    private ImageView thumbnail(int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private int resource(String name, String type) {
        // Looked up by name because the names are built from the id at run time; getIdentifier
        // returns 0 for a missing name.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    private String[] array(String kind) {
        return app.getResources().getStringArray(resource("Gallery" + id + "_" + kind, "array"));
    }

    private String folder() {
        // The same folder the Content subclasses pass as their asset folder.
        return "Gallery" + id + "/gallery_737276_702704_" + id + "/";
    }

    private static File wallpaperFolder() {
        // Where the wallpaper tests expect the copied files, under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Exo Wallpapers");
    }

    private Bitmap decode(String asset) throws IOException {
        return BitmapFactory.decodeStream(app.getAssets().open(asset));
    }

    private static int centre(Bitmap bitmap) {
        // One pixel from the middle, used where bitmaps may differ in size.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until -1, end of stream, then closes the stream it was given.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
