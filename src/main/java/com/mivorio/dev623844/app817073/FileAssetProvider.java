/*
 * Serves files packaged in the app's assets. The open methods and query strip the leading slash
 * from the URI path and open the rest with AssetManager.openFd; insert, update, delete and
 * openFile do nothing. Every URI is typed image/jpeg, and query returns one row describing the
 * asset.
 */
package com.mivorio.dev623844.app817073;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Obtained in onCreate and used by the open and query methods.
     */
    private AssetManager assets;

    /**
     * Formats a string resource with the URI as its argument.
     */
    private static String getFileNotFoundMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(
                R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // Example: path "/photos/a.jpg" opens asset "photos/a.jpg"; an empty path names no asset.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getFileNotFoundMessage(uri));
        try {
            // openFd throws IOException for missing assets and for compressed ones it cannot map;
            // both become FileNotFoundException.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getFileNotFoundMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri,
                                                  String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Same lookup as openAssetFile; mimeTypeFilter and opts are not used.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null)
            throw new FileNotFoundException(getFileNotFoundMessage(uri));
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getFileNotFoundMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // the size column is only reported when the asset length is known
        long length = 0;
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path != null) {
            AssetFileDescriptor afd;
            try {
                // Opened only to read the length and closed at once; open errors leave length at
                // 0.
                afd = assets.openFd(path);
                if(afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch(IOException ex) {
                    }
                }
            } catch (IOException e) {
            }
        }
        // Length 0 covers both a failed open and an empty asset, so SIZE is omitted in either
        // case.
        String[] columns =
                (length == 0 ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                       new String[]{MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA});
        MatrixCursor cursor = new MatrixCursor(columns);
        // DATA holds the last path segment, not a file path: for "/photos/a.jpg" name and data are
        // both "a.jpg".
        cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
        new Object[]{uri.getLastPathSegment(), length,
                "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
