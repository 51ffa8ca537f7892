/*
 * Exercises the gallery from the dashboard onwards under Robolectric. Most tests open the gallery
 * by clicking the dashboard's first row, then drive the photo rows by click and long press. The
 * helpers below wait for background work by idling the main looper, unwrap chooser intents and
 * read assets for byte comparison. File writes, MediaStore rows, permission requests, the
 * wallpaper and toasts are all observed through Robolectric shadows. The one test that loads
 * through Glide tears it down at its end.
 */
package com.mivorio.dev623844.app817073;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Each from the dashboard: the photo grid, detail, set as wallpaper, share, FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The asset folder, relative to the assets root, that holds the photos and thumbnails.
     */
    static final String FOLDER = "Gallery208338/gallery_817073_623844_208338/";
    /**
     * The storage permission that the set-as-wallpaper path requests.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Idles the main looper until done, as background decodes post back to it. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; each round also runs whatever
        // background tasks have posted back.
        for (int n = 0; n < 1000 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a condition still false after the last round fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** Glide's singleton outlives a test; a later one hangs on it unless it is reset. */
    static void tearDownGlide() throws Exception {
        // tearDown is not public, so it is made accessible; it is static, so it is invoked with a
        // null receiver.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    private static Gallery208338 startGallery() {
        // Starting from MainActivity means the gallery receives the intent that the dashboard
        // really builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The shadow only records the intent without starting anything; it is handed to a new
        // controller here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery208338.class, intent).setup().get();
    }

    private static ImageView thumbnail(Gallery208338 gallery, int position) {
        // Uses the child index, which matches the adapter position only while every row is laid
        // out, as with the three photos here.
        return gallery.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Long-presses a photo and picks an item of its context menu. */
    private static AlertDialog longPress(Gallery208338 gallery, int position, int item) {
        // The long press shows a list dialog; idling runs any posted work before the dialog is
        // read.
        gallery.recyclerView.getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A framework AlertDialog, not a support one, so ShadowAlertDialog finds it.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is set as wallpaper and item 1 is share, as the first set-as test checks.
        shadowOf(menu).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static Intent chosen(Gallery208338 gallery) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // Every outgoing action here is wrapped in a chooser, and the real intent is in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static byte[] asset(String path) throws Exception {
        try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // Reads the whole asset, for byte-for-byte comparison with what the app wrote or
            // served.
            return input.readAllBytes();
        }
    }

    @Test
    public void gridShowsEachThumbnailOnceDecoded() throws Exception {
        final Gallery208338 gallery = startGallery();
        // Three photos give three grid rows.
        assertEquals(3, gallery.recyclerView.getChildCount());
        // Thumbnails arrive through ImageLoadTask, so the test waits for all three.
        waitFor(() -> thumbnail(gallery, 0).getDrawable() != null
                && thumbnail(gallery, 1).getDrawable() != null
                && thumbnail(gallery, 2).getDrawable() != null);
        ImageView first = thumbnail(gallery, 0);
        // The decoded thumbnail is 160 pixels wide, and its view is square.
        assertEquals(160, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(first.getWidth(), first.getHeight());

        // A second bind of the same path is served from the cache at once.
        Drawable decoded = first.getDrawable();
        first.setImageDrawable(null);
        // A rebind sets the drawable without any wait, which only a cache hit can do.
        gallery.adapter.onBindViewHolder(gallery.recyclerView.findViewHolderForAdapterPosition(0), 0);
        // The same instance, not just an equal copy, shows that the cache served it.
        assertSame(decoded, first.getDrawable());

        // A view whose tag moved on to another photo keeps that one.
        ImageView recycled = new ImageView(gallery);
        Drawable newer = new ColorDrawable(Color.BLACK);
        recycled.setImageDrawable(newer);
        // The tag names photo 3 while the task decodes photo 2, so the tag check in onPostExecute
        // fails.
        recycled.setTag(FOLDER + "photo_3_thumb.jpg");
        final ImageLoadTask task = new ImageLoadTask(recycled, FOLDER + "photo_2_thumb.jpg");
        task.execute();
        // AsyncTask sets FINISHED only after onPostExecute has run, so the check below sees its
        // effect.
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertSame(newer, recycled.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingAThumbnailShowsThatPhoto() throws Exception {
        Gallery208338 gallery = startGallery();
        gallery.recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery208338_Content.class.getName(), intent.getComponent().getClassName());
        // Grid position 1 is passed as index 1, so the detail screen shows the second file in the
        // array.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Gallery208338_Content content = Robolectric.buildActivity(Gallery208338_Content.class, intent).setup().get();
        final ImageView photo = content.findViewById(R.id.photo);
        // Glide loads asynchronously, so the test waits for the drawable.
        waitFor(() -> photo.getDrawable() != null);
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The drawable is drawn into an 8 by 8 bitmap and its centre pixel is sampled.
        photo.getDrawable().setBounds(0, 0, 8, 8);
        photo.getDrawable().draw(new Canvas(shown));
        int pixel = shown.getPixel(4, 4);
        // photo_2 is the green one; photo_1 is red and photo_3 blue.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > Color.red(pixel) + 40 && Color.green(pixel) > Color.blue(pixel) + 40);
        // The detail screen shows the same title as the gallery.
        assertEquals(gallery.getTitle(), content.getTitle());
        // Resets Glide, so the next test that uses it starts fresh.
        tearDownGlide();
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersSetAs() throws Exception {
        // Granted up front, so no permission prompt comes between the menu and the export.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery208338 gallery = startGallery();
        // Long-pressing photo 0 and picking item 0 runs the whole export in one step.
        AlertDialog menu = longPress(gallery, 0, 0);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());

        // The export goes to a folder named after the app, under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Werewolf Wallpaper");
        File exported = new File(folder, "wallpaper.jpg");
        // Byte-for-byte equal to the asset, so the file is copied, not re-encoded.
        assertArrayEquals(asset(FOLDER + "photo_1.jpg"), java.nio.file.Files.readAllBytes(exported.toPath()));
        ContentResolver resolver = gallery.getContentResolver();
        // The insert into MediaStore records the exported file's absolute path in its DATA column.
        assertEquals(exported.getAbsolutePath(), shadowOf(resolver).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent attach = chosen(gallery);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The set-as intent points at a MediaStore row under the external images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // The next export takes a new name, and a row that MediaStore already has is reused.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        // From now on, a query on the images URI finds a row with id 42.
        shadowOf(resolver).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        longPress(gallery, 1, 0);
        // wallpaper.jpg already exists, so the next export takes the name with suffix 1.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        // The URI ends in the found row's id.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", chosen(gallery).getData().toString());
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        Gallery208338 gallery = startGallery();
        // Without the permission the export cannot run, so the long press asks for it.
        longPress(gallery, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the code that onRequestPermissionsResult is called with below.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // The framework asks through a started activity with this action, which is taken off the
        // queue here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        // A denial starts nothing.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // A grant resumes the pending export and offers set as.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(gallery).getAction());

        // A later ask explains why first; only its positive button asks again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // With the rationale flag set, the long press shows an explanation dialog instead of a
        // request.
        longPress(gallery, 0, 0);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No new request was made, so the last one is still the same object.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        longPress(gallery, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button made a fresh request, again with code 2.
        assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        // Granted first, so the test reaches the wallpaper step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Gallery208338 gallery = startGallery();
        // A change that the app did not make shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // From here on, startActivity throws for an intent that nothing resolves, which sends the
        // long press down the path without set as.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        longPress(gallery, 2, 0);
        // The shadow WallpaperManager now holds a system wallpaper bitmap.
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(gallery)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after one set give a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Where the system's wallpaper picker is, it is opened instead.
        ComponentName picker = new ComponentName("com.example.wallpaper", "com.example.wallpaper.Picker");
        // Registers a picker activity with the shadow package manager.
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Both resolveActivity and startActivity match only filters with CATEGORY_DEFAULT, so the
        // filter carries it.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        longPress(gallery, 2, 0);
        // canShowFallback now finds the picker, so this long press opens it.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSendsThePhotoThatTheProviderServes() throws Exception {
        Gallery208338 gallery = startGallery();
        // Position 2 is photo_3.jpg, and item 1 shares it.
        longPress(gallery, 2, 1);
        Intent send = chosen(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset's path.
        assertEquals("content://com.mivorio.dev623844.app817073.provider.FileAssetProvider/" + FOLDER + "photo_3.jpg", stream.toString());

        byte[] photo = asset(FOLDER + "photo_3.jpg");
        ContentResolver resolver = gallery.getContentResolver();
        // Querying the URI gives one row with the file name and byte size, the way a receiving app
        // would read it.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("photo_3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        }
        // The type also comes from the provider, for receivers that ask it directly.
        assertEquals("image/jpeg", resolver.getType(stream));
        // Plain and typed opens both stream the asset's exact bytes.
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(stream, "r")) {
            assertArrayEquals(photo, file.createInputStream().readAllBytes());
        }
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(stream, "image/*", null)) {
            assertArrayEquals(photo, file.createInputStream().readAllBytes());
        }
        Uri missing = Uri.parse("content://com.mivorio.dev623844.app817073.provider.FileAssetProvider/missing.jpg");
        try {
            // A path with no asset fails with FileNotFoundException naming the URI.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
