package com.mivorio.dev623844.app817073;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image target that applies an optional colour matrix to every drawable it shows.
 */
public class ColorFilterTarget extends com.bumptech.glide.f.b.c {
	private ColorMatrix colorMatrix = null;
	private com.bumptech.glide.load.resource.a.b drawable = null;
	/**
	 * Passed to a(int) on each delivered resource before it starts.
	 */
	private int loopCount = -1;

	public ColorFilterTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}
	
	private void showResource(com.bumptech.glide.load.resource.a.b resource)
	{
		((ImageView)h).setImageDrawable(resource);
	}
	
	@Override
	public final void a()
	{
		// Does nothing until a resource has been delivered.
		if (drawable != null) {
			drawable.start();
		}
	}
	
	@Override
	protected final void a(Object resource)
	{
		showResource((com.bumptech.glide.load.resource.a.b) resource);
	}
	
	@Override
	public void a(Drawable placeholder)
	{
		super.a(placeholder);
	}
	
	@Override
	public final void b()
	{
		if (drawable != null) {
			drawable.stop();
		}
	}
	
	@Override
	public final void b(Drawable placeholder)
	{
		super.b(placeholder);
	}
	
	public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
		if (!resource.a()) {
            // A zero-height view gives an infinite or NaN ratio, and the square check below then
            // fails.
            float viewRatio = (float) ((ImageView)h).getWidth() / ((ImageView)h).getHeight();
            float imageRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            // Both view and image must be within 5% of square: 100x104 (0.96) passes, 100x110
            // (0.91) does not.
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(imageRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
            }
        }
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() first, so the filter stays on this drawable and does not reach others
			// sharing its state.
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
        super.a(resource, glideAnimation);
		// Kept so a(), b() and setColorMatrix can reach the current drawable.
		drawable = resource;
		resource.a(loopCount);
		resource.start();
	}
	
	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
		// Casts and forwards to the typed overload above.
		a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
	}
	
	@Override
	public void a(Exception exception, Drawable errorDrawable) {
		super.a(exception, errorDrawable);
	}
	
	@Override
	public final void c(Drawable resource)
	{
		if (colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		((ImageView)h).setImageDrawable(resource);
	}

	/**
	 * A null matrix keeps the filter already set on the drawable; a new matrix is reapplied to the
	 * current drawable at once.
	 */
	public final void setColorMatrix(ColorMatrix colorMatrix)
	{
		this.colorMatrix = colorMatrix;
		if (drawable != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			drawable.mutate();
			drawable.setColorFilter(colorFilter);
			drawable.a(loopCount);
			showResource(drawable);
		}
	}
}
