/*
 * Exercises the app's custom views inside a Robolectric activity. Each test builds a view from an
 * attribute set and attaches it wherever a parent or window matters. It then drives measure,
 * layout or the main looper, and checks the resulting size, filter, visibility or adapter. The
 * last test loads a bundled photo through Glide into ColorFilterTarget under native graphics and
 * samples real pixels.
 */
package com.mivorio.dev623844.app817073;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The app's own views, and the Glide target that filters colours. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Extra attributes come in pairs: an attribute id as a decimal string, then its value. Every
     * view gets a 200 by 100 drawable, so the aspect ratio in all cases below is 2 to 1.
     */
    private AspectRatioImageView aspectView(String fitMode, String... more) {
        org.robolectric.android.AttributeSetBuilder attributes =
                Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, fitMode);
        for (int n = 0; n < more.length; n += 2) {
            attributes.addAttribute(Integer.parseInt(more[n]), more[n + 1]);
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawable() {
        AspectRatioImageView width = aspectView("width");
        width.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width is fixed at 300 and the height follows: 300 / 2 = 150.
        assertEquals(150, width.getMeasuredHeight());

        AspectRatioImageView height = aspectView("height");
        height.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), exactly(150));
        // The height is fixed at 150 and the width follows: 150 × 2 = 300.
        assertEquals(300, height.getMeasuredWidth());

        AspectRatioImageView both = aspectView("width|height");
        // With both fit modes inside a 300 square, the 2:1 drawable keeps the full width and is
        // 150 tall.
        both.measure(exactly(300), exactly(300));
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());

        // An ancestor 400 wide at widthRatio 0.5, less 20 padding, caps the width at 180.
        AspectRatioImageView capped = aspectView("width",
                String.valueOf(R.attr.parentViewId), "@id/recycler", String.valueOf(R.attr.widthRatio), "0.5");
        capped.setPadding(10, 0, 10, 0);
        FrameLayout ancestor = new FrameLayout(activity);
        // This is the id that parentViewId names, so the view finds this ancestor two levels up
        // rather than stopping at its direct parent.
        ancestor.setId(R.id.recycler);
        // The ancestor is never measured here, so its 400 width is available only through these
        // layout params.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        parent.addView(capped);
        // The spec offers 400, yet the 180 cap gives a height of 180 / 2 = 90.
        capped.measure(exactly(400), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(90, capped.getMeasuredHeight());

        // An id that no ancestor carries is looked for up to the window's root, and leaves the size alone.
        AspectRatioImageView unmatched = aspectView("width",
                String.valueOf(R.attr.parentViewId), "@id/recycler", String.valueOf(R.attr.widthRatio), "0.5");
        activity.setContentView(unmatched);
        unmatched.measure(exactly(300), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(150, unmatched.getMeasuredHeight());
    }

    @Test
    public void tintableImageViewTintsWithItsColour() {
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ff00ff00").build();
        TintableImageView view = new TintableImageView(activity, attributes);
        // The check relies on PorterDuffColorFilter equality over colour and mode: the tint must
        // be applied as SRC_IN in the attribute's colour.
        assertEquals(new PorterDuffColorFilter(0xff00ff00, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }

    @Test
    public void slidingPanelShowsAtOnceAndHidesWithItsAnimation() {
        SlidingPanel panel = new SlidingPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.animationDuration, "100").build());
        RelativeLayout root = new RelativeLayout(activity);
        root.addView(panel, new RelativeLayout.LayoutParams(100, 50));
        panel.addView(new View(activity), new ViewGroup.LayoutParams(100, 50));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass before the panel is toggled.
        shadowOf(Looper.getMainLooper()).idle();

        panel.setPanelShown(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Showing without animation sets the visibility at once and starts nothing.
        assertNull(panel.getAnimation());

        panel.setPanelShown(false, true);
        assertEquals(100, panel.getAnimation().getDuration());
        // Hiding with animation leaves the panel visible while the 100 ms animation runs. Idling
        // for 500 ms lets it end, after which the panel is gone.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());

        panel.clearAnimation();
        // With the animation cleared and the panel already hidden, hiding again starts no new
        // animation.
        panel.setPanelShown(false, true);
        assertNull(panel.getAnimation());
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Lays out a recycler of the given pixel width with a preferred count of 3. It returns the
     * span count the manager settles on after that layout.
     */
    private int spansFor(int viewWidth) {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(layoutManager);
        FrameLayout root = new FrameLayout(activity);
        root.addView(recycler, new FrameLayout.LayoutParams(viewWidth, 100));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return layoutManager.getSpanCount();
    }

    @Test
    public void aPhoneKeepsThePreferredColumnCount() {
        // On the default configuration the preferred 3 is kept, even at a 2000 pixel width.
        assertEquals(3, spansFor(2000));
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void aTabletFitsColumnsToItsScreen() {
        // At mdpi one dp is one pixel, so the 1200 dp screen is 1200 pixels wide.
        assertEquals(1200, DeviceUtils.getScreenWidth(activity));
        // Here the count follows the view width: 1000 pixels keeps 3, and 2000 gives 5.
        assertEquals(3, spansFor(1000));
        assertEquals(5, spansFor(2000));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
        recycler.setAdapter(new Gallery208338.PhotoAdapter(activity, 10, null));
        activity.setContentView(recycler);
        // Replacing the content view detaches the recycler from the window, and that is when it
        // lets go of its adapter.
        activity.setContentView(new View(activity));
        assertNull(recycler.getAdapter());
    }

    /**
     * Draws into a fixed 8 by 8 bitmap and samples the centre, so the check does not depend on the
     * photo's size.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colorFilterTargetFiltersWhatGlideLoads() throws Exception {
        final ImageView view = new ImageView(activity);
        activity.setContentView(view);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 makes every pixel grey, so red, green and blue must agree within 2.
        grey.setSaturation(0);
        ColorFilterTarget target = new ColorFilterTarget(view, grey);
        Glide.with(activity).load("file:///android_asset/" + GalleryTest.FOLDER + "photo_1.jpg").into(target);
        // Glide delivers the image asynchronously, so the test waits until the target has set a
        // drawable.
        GalleryTest.waitFor(() -> view.getDrawable() != null);
        int pixel = centre(view.getDrawable());
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);

        // A new matrix filters the photo already shown: here only its red stays.
        ColorMatrix redOnly = new ColorMatrix(new float[] {
                1, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 0, 0,  0, 0, 0, 1, 0});
        target.setColorMatrix(redOnly);
        // No new load is made: the drawable already in the view is sampled again after the matrix
        // changes.
        pixel = centre(view.getDrawable());
        assertTrue(Color.red(pixel) > 150);
        // The matrix rows for green and blue are all zero, so both channels come out exactly 0.
        assertEquals(0, Color.green(pixel) + Color.blue(pixel));
        // Glide is torn down so its state does not carry into later tests.
        GalleryTest.tearDownGlide();
    }
}
