/*
 * Shows Glide drawables in an ImageView and puts an optional ColorMatrix filter on them.
 * onResourceReady may wrap a near-square still image in a SquaringDrawable, applies the filter,
 * passes the result to ImageViewTarget, then stores it as the current drawable and starts it.
 * onStart and onStop start and stop that stored drawable, and setColorMatrix re-filters it.
 */
package com.mivorio.dev623844.app817073;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterTarget extends ImageViewTarget {
	private ColorMatrix colorMatrix = null;
	private GlideDrawable drawable = null;
	/**
	 * Passed to setLoopCount(int) on each delivered resource before it starts.
	 */
	private int loopCount = -1;

	public ColorFilterTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}
	
	private void showResource(GlideDrawable resource)
	{
		((ImageView)view).setImageDrawable(resource);
	}
	
	@Override
	public final void onStart()
	{
		if (drawable != null) {
			drawable.start();
		}
	}
	
	@Override
	protected final void setResource(Object resource)
	{
		showResource((GlideDrawable) resource);
	}
	
	@Override
	public void onLoadStarted(Drawable placeholder)
	{
		super.onLoadStarted(placeholder);
	}
	
	@Override
	public final void onStop()
	{
		if (drawable != null) {
			drawable.stop();
		}
	}
	
	@Override
	public final void onLoadCleared(Drawable placeholder)
	{
		super.onLoadCleared(placeholder);
	}
	
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		if (!resource.isAnimated()) {
            // Wrapping needs both ratios within 0.05 of square: a 200x200 view with a 100x104
            // image (about 0.96) qualifies, but a 100x130 image (about 0.77) does not.
            float viewRatio = (float) ((ImageView)view).getWidth() / ((ImageView)view).getHeight();
            float imageRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(imageRatio - 1f) <= 0.05f) {
                resource = new SquaringDrawable(resource, ((ImageView)view).getWidth());
            }
        }
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() gives this drawable its own state, so the filter does not carry over to
			// drawables that share the same constant state.
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
        super.onResourceReady(resource, glideAnimation);
		// Kept so onStart(), onStop() and setColorMatrix can reach the current drawable.
		drawable = resource;
		// -1 is GlideDrawable's loop-forever value, so an animated resource repeats until onStop()
		// stops it.
		resource.setLoopCount(loopCount);
		resource.start();
	}
	
	@Override
	public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
		// Bridges the raw Target callback to the typed overload; a resource that is not a
		// GlideDrawable throws ClassCastException here.
		onResourceReady((GlideDrawable) resource, glideAnimation);
	}
	
	@Override
	public void onLoadFailed(Exception exception, Drawable errorDrawable) {
		super.onLoadFailed(exception, errorDrawable);
	}
	
	@Override
	public final void setDrawable(Drawable resource)
	{
		// Unlike onResourceReady, there is no squaring and no loop setup here; only the current
		// matrix is applied before showing.
		if (colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		((ImageView)view).setImageDrawable(resource);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix)
	{
		this.colorMatrix = colorMatrix;
		// A null matrix is stored, so later resources stay unfiltered, but the current drawable
		// keeps its old filter; otherwise the current drawable is re-filtered and shown again.
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(colorFilter);
			drawable.setLoopCount(loopCount);
			showResource(drawable);
		}
	}
}
