/*
 * Shows one gallery photo at full size. It looks up the file name by index in the photo array, and
 * Glide loads that file from the app's assets into the photo view.
 */
package com.mivorio.dev623844.app817073;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One photo of the gallery, the one at the "index_position" extra.
 */
public class Gallery208338_Content extends MivorioActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout, so the title can be set here and the views
        // found.
        initActivity();

        // A missing extra opens the first photo; an index past the array's end throws.
        int index = getIntent().getIntExtra("index_position", 0);
        String photo = getResources().getStringArray(R.array.Gallery208338_photo_files)[index];
        ImageView photoView = (ImageView) findViewById(R.id.photo);
        Glide.with(this)
                .load("file:///android_asset/Gallery208338/gallery_817073_623844_208338/" + photo)
                .into(new ColorFilterTarget(photoView, null));
    }

    @Override
    protected boolean isMainActivity() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery208338_activity_title);
    }
}
