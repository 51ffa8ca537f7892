/*
 * Runs as an AsyncTask: the asset is decoded on a background thread and stored in the ImageCache
 * there. The result is then handed to the view on the main thread, but only if the view still
 * wants it.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset off the main thread into the ImageCache. The view gets it only while its tag
 * still holds this path: a recycled view that moved on to another photo keeps that one.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * A weak reference, so a pending decode does not keep a closed screen's view reachable.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final Context context;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.context = imageView.getContext().getApplicationContext();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream input = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // A file that does not decode yields null, so nothing is cached and the view is left
            // as it is.
            if (bitmap == null) return null;
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // Caching before the result is posted means later binds find the photo even when this
            // view has gone.
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
