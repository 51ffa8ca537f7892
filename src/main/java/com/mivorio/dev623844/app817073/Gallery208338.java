/*
 * Shows a grid of bundled photos, opens the detail screen on a tap, and offers a long-press menu
 * to set a photo as wallpaper or share it. The adapter reads thumbnail names from one resource
 * array, while export, wallpaper and share read another array at the same position. Setting a
 * wallpaper copies the asset to public storage, finds or inserts its MediaStore row, and offers an
 * ATTACH_DATA chooser. On older devices, or when no activity handles that chooser, it writes the
 * asset straight to WallpaperManager. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, shows a toast when the wallpaper change arrives.
 */
package com.mivorio.dev623844.app817073;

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

public class Gallery208338  extends MivorioActivity implements PhotoClickListener {
    /**
     * Static, so every instance and the static nested view holder read the same flag when building
     * the context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Set once when the class loads, as the negation of DeviceCheck.isSupported(); the wallpaper
     * menu entry and setAsWallpaper both check it.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isSupported();
    private static MivorioActivity.ActivitySettings menuSettings = new MivorioActivity.ActivitySettings();
    /**
     * Stays -1 until onCreate fills it from AppInfo.
     */
    int photoSetId = -1;

    /**
     * Initialised to -1 and not read by any code here.
     */
    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException, so the receiver
     * toasts only for changes made here.
     */
    private boolean wallpaperPending = false;
    /**
     * One instance per activity, so the same object registered in onCreate is passed to
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Fixed at VERTICAL, which makes onCreate build a GridLayoutManager and add grid spacing.
     */
    private int layoutMode = LinearLayoutManager.VERTICAL;

    /**
     * Request code for the permission asked again from the rationale dialog; the context menu sets
     * it to 2, the code onRequestPermissionsResult accepts.
     */
    int permissionAction;
    /**
     * Adapter position saved before a permission request, so the result callback can resume the
     * wallpaper action for the same photo.
     */
    private int pendingPosition;

    /**
     * Registered in onCreate for the WALLPAPER_CHANGED action.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores wallpaper changes that were not started by a direct write here.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int index, boolean makeWallpaper) {
        String assetName = getPhotoPath(index);
        if (assetName == "") return null;

        Resources resources = getResources();
        Uri returnUri = null;
        File destinationFile = null;

        // The asset path is parsed as a uri only to take its last path segment as the file name.
        Uri sourceUri = Uri.parse(assetName);
        if (sourceUri != null) {
            String fileName = sourceUri.getLastPathSegment();
            // For a name such as photo_01.jpg this yields .jpg.
            String fileExt = fileName.substring(fileName.lastIndexOf("."));
            // Wallpaper exports keep the source extension but are named wallpaper. Plain exports
            // keep the source name. Either falls back to a .jpg name when the segment is empty.
            if (makeWallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    fileExt = ".jpg";
                } else {
                    fileExt = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
            }

            File destDirectory;
            // On FROYO and later the platform public Pictures directory is used; earlier releases
            // build the same path from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Werewolf Wallpaper");
            } else {
                destDirectory = new File(Environment.getExternalStorageDirectory() +  File.separator + "Pictures" + File.separator + "Werewolf Wallpaper");
            }
            // Creates any missing parent folders before a unique name is chosen inside.
            if (!destDirectory.exists()) destDirectory.mkdirs();

            String destDirUrl = destDirectory.getAbsolutePath();
            String destFileUrl = null;
            if (destDirUrl != null) {
                destFileUrl = uniqueFileUrl(destDirUrl, fileName, fileExt);
            }

            if (destFileUrl != null) {
                returnUri = Uri.parse(destFileUrl);
            }

            if (returnUri != null) {
                destinationFile = new File(returnUri.getPath());
            } else {
                destinationFile = null;
            }

            // Only the copy and the scanner broadcast depend on the file. An IOException is
            // printed and swallowed, so callers still receive the uri.
            if (destinationFile != null) {
                try {
                    AssetFileDescriptor sourceFd = resources.getAssets().openFd(assetName);
                    copyStream(sourceFd, destinationFile);

                    // The scanner broadcast adds the new file to the MediaStore so galleries and
                    // the wallpaper lookup can find it.
                    Intent updateMediaScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri);
                    sendBroadcast(updateMediaScanner);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnUri;
    }

    private static String uniqueFileUrl(String folderUrl, String fileName, String fileExt) {
        String name = fileName + fileExt;
        File checkFile = new File(folderUrl, name);
        int i = 0;
        while (checkFile.exists()) {
            i++;
            name = fileName + i + fileExt;
            checkFile= new File(folderUrl, name);
        }
        // The separator is added by hand because the result is a string url rather than a File.
        return "file://" + folderUrl + File.separator + name;
    }

    /**
     * Streams the asset bytes into the destination file through buffered streams, closing both in
     * finally. Any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // An 8 KB buffer; read returns -1 at end of stream, and each chunk writes only the
            // bytes actually read.
            byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the asset path of the full-size photo, or to an empty string
     * when that array entry is empty. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery208338_photo_files);
        if (!"".equals(photos[position])) {
            return "Gallery208338/gallery_817073_623844_208338/" + photos[position];
        }

        return "";
    }

    /**
     * Sets the photo at the position as wallpaper, doing nothing when wallpaperEnabled is false.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled == false) return;

        // Below GINGERBREAD, and when WallpaperHelper reports no stream support, the asset is
        // written straight to WallpaperManager and the method returns. Such devices never reach
        // the export and chooser path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperHelper.supportsStreamWallpaper() == false) {
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                try {
                    // Set before setStream so the WALLPAPER_CHANGED broadcast that follows is
                    // recognised by the receiver.
                    wallpaperPending = true;
                    InputStream fileInput = getResources().getAssets().open(assetName);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(fileInput);
                    fileInput.close();
                } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

        String assetName = getPhotoPath(position);
        if (assetName == "") return;

        // Writes a copy named wallpaper, wallpaper1 and so on into public Pictures, so the chooser
        // can be given a MediaStore uri instead of an asset path.
        Uri exportUri = exportPhoto(position, true);

        File externalFile = new File(exportUri.getPath());
        String externalPath = externalFile.getAbsolutePath();

        Uri wallpaperUri = null;
        // Looks up the MediaStore row whose DATA column equals the exported absolute path,
        // selecting only its _ID.
        final Cursor cursor = getContentResolver().query (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String [] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] {
                        externalPath
                }, null);

        //
        // If the path has not been returned by MediaStore, we'll create a new entry
        //
        if (cursor != null && cursor.moveToFirst ()) {
            final int imageId = cursor.getInt (cursor.getColumnIndex (MediaStore.Images.Media._ID));
            wallpaperUri = Uri.withAppendedPath (
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf (imageId));
        } else {
            // An insert is attempted only when the exported file is on disk, with just its path in
            // the DATA column.
            if (externalFile.exists ()) {
                ContentValues values = new ContentValues();
                values.put (MediaStore.Images.Media.DATA, externalPath);
                wallpaperUri = getContentResolver().insert (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) cursor.close();

        //
        // If we have obtained a valid uri, offer the "set as" option
        //
        if (wallpaperUri != null) {
            // ATTACH_DATA with an image type lets the user pick which app applies the image, for
            // example a wallpaper or contact photo picker.
            Intent wallpaperIntent =
                    new Intent(Intent.ACTION_ATTACH_DATA);

            wallpaperIntent.setDataAndType(wallpaperUri,"image/*");
            wallpaperIntent.putExtra ("mimeType", "image/*");
            // Grants the receiving app read and write access to the content uri.
            wallpaperIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            String pickerTitle = getString(R.string.set_as_chooser_title);
            Intent chooserIntent = Intent.createChooser(wallpaperIntent, pickerTitle);
            // NEW_TASK lets the chooser start as its own task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // When nothing handles the chooser, WallpaperHelper may show its own fallback;
                // otherwise the asset is written directly as in the old-device path.
                if (WallpaperHelper.canShowFallback()) {
                    WallpaperHelper.showFallback(this);
                } else {
                    if (assetName == "") return;
                    try {
                        wallpaperPending = true;
                        InputStream fileInput = getResources().getAssets().open(assetName);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(fileInput);
                        fileInput.close();
                    } catch (IOException ioException) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException npe) {
                    }
                }
            }
        }
    }

    @Override
    protected boolean isMainActivity() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery208338_activity_title);
    }

    @Override
    protected String getPageTitle() {
        return "Photo Index";
    }

    @Override
    public String[] getCategoryClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared static menuSettings with the key none.
     */
    @Override
    protected boolean showsAds() {
        return menuSettings.isAdEnabled(this, "none");
    }

    @Override
    public void loadAds() {
        super.loadAds();
        // Loads ads into the contentAdLayout container after the base class has loaded its own.
        AdHelper.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the long-press menu built by PhotoViewHolder. The group id picks the action: 1 is
     * wallpaper and 3 is share. The item id carries the adapter position.
     */
    @Override
    public boolean onContextItemSelected (MenuItem item) {
        int itemIndex = item.getItemId();
        // An item id of -1 is passed to the base class rather than used as a photo position.
        if (itemIndex == -1) return super.onContextItemSelected(item);

        switch(item.getGroupId())
        {
            case 1:
                if (wallpaperEnabled) {
                    // Both fields are stored before any permission request so
                    // onRequestPermissionsResult and the dialog listener can resume this action.
                    permissionAction = 2;
                    pendingPosition = itemIndex;
                    // Writing the exported copy needs WRITE_EXTERNAL_STORAGE, so without it the
                    // wallpaper action waits for the permission result.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // When Android says a rationale should be shown, a dialog explains it
                        // first, and only its OK button asks again. Either way the menu event is
                        // consumed.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button asks for the permission again
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery208338.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionAction);
                                }
                            };
                            // Both buttons share one listener, which filters on the button
                            // constant.
                            new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                            return true;
                        }
                        // Request code 2 is the only code onRequestPermissionsResult handles
                        // itself.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }
                    // Permission already held, so the wallpaper is set at once; control then
                    // continues into the next case, which returns true.
                    setAsWallpaper(pendingPosition);
                }

            case 2:

                return true;

            // Shares the photo through a content uri built from the FileAssetProvider authority
            // and the asset path, offered as image/jpeg in a chooser.
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String assetName = getPhotoPath(itemIndex);
                    if (assetName != "") {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app817073.provider.FileAssetProvider/" + assetName));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Registers the wallpaper receiver before any wallpaper action can run and resolves the photo
     * set id. It then sizes square grid cells from the display and attaches the layout manager,
     * adapter and spacing to the RecyclerView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy; every onCreate registers it again.
        IntentFilter wallpaperFilter =
                new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (photoSetId == -1) {
            photoSetId = AppInfo.getPhotoSetId(this);
        }

        initActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            //
            // Generate the default column count. Each column needs to be square.
            //
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example for a 1920x1080 display: columnWidth = min(640, 360) = 360. Integer division
            // gives 5 columns, but 1920 / 360.0 = 5.33 is larger, so the count rounds up to 6. The
            // final width is 1920 / 6 = 320. On 1080x1920 it is 3 columns of 360.
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up whenever the width is not an exact multiple of the seed
            // width, so cells shrink rather than leave a gap.
            if ((double) display.getWidth() / columnWidth > columnCount) {
                columnCount++;
            }

            //
            // Now we have the column seed, resize each column to fill the screen
            //
            columnWidth = display.getWidth() / columnCount;

            // Item size does not depend on adapter content, since every cell is columnWidth
            // square.
            recyclerView.setHasFixedSize(true);

            // The default layoutMode, VERTICAL, gives the grid.
            // The HORIZONTAL case still builds a default LinearLayoutManager, which scrolls
            // vertically.
            switch (layoutMode) {
                case LinearLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case LinearLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is passed as the PhotoClickListener, so taps reach onPhotoClick.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutMode == LinearLayoutManager.VERTICAL) {
                // Spacing is added only for the grid layout, with a value of 4.0f.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }


            recyclerView.setAdapter(adapter);
        }

        AdHelper.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only request code 2, the wallpaper write permission; other codes go to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults array is treated as a denial, so the pending wallpaper action is
        // dropped.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the two calls are kept as a pair.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Opens the detail screen for the tapped position by loading its class by name. The intent
     * carries the position in index_position and uses CLEAR_TOP. A missing class is caught and the
     * tap does nothing.
     */
    @Override
    public void onPhotoClick(int index) {
        try {
            String contentClass = "com.mivorio.dev623844.app817073.Gallery208338_Content";
            Class gridContent = Class.forName(contentClass);

            Intent detailIntent = new Intent(this, gridContent);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", index);
            IntentHelper.launch(this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo index array. Images come from the shared
     * ImageCache, which is given a load task for images it cannot return at once.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbSize;
        private PhotoClickListener clickListener;
        String[] photoFiles;
        Resources resources;
        /**
         * The thumbnail list; its positions must match the entries getPhotoPath reads from the
         * photo files array.
         */
        int photoFilesRes = R.array.Gallery208338_photo_index_files;

        /**
         * The resource array is read once here, so getItemCount and binding work on this snapshot.
         */
        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // Item count equals the number of entries in the index array, including any empty
            // ones.
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String fileName = photoFiles[position];
                    String photoUrl = "Gallery208338/gallery_817073_623844_208338/" + fileName;
                    ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, photoUrl);
                    // The view is tagged with its url before the cache lookup. When the cache
                    // returns a drawable at once, the image is shown and the tag cleared.
                    // Otherwise the tag stays set while the load task handed to the cache runs.
                    photoViewHolder.thumbnail.setTag(photoUrl);
                    BitmapDrawable imageResource = imageCache.load(photoUrl, loadTask);
                    if (imageResource != null) {
                        photoViewHolder.thumbnail.setImageDrawable(imageResource);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent with attachToRoot false, which RecyclerView requires for
            // item views.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one thumbnail cell and forwards taps and long presses using the holder's current
         * adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Used as the item id of each menu entry, so onContextItemSelected knows which
                // photo was pressed.
                int itemIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1 is wallpaper and group 3 is share; these ids must match the cases in
                // onContextItemSelected.
                if (wallpaperEnabled) {
                    menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one menu entry would be
                // shown.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the image to a thumbSize square, the cell width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return NO_POSITION while layout is pending; the value
                    // is passed on unchecked.
                    int itemIndex = getAdapterPosition();
                    clickListener.onPhotoClick(itemIndex);
                }
            }
        }

    }
}
