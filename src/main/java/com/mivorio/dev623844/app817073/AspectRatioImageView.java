/*
 * Sizes an ImageView from its drawable's aspect ratio. The constructor reads a fit mode, an
 * optional ancestor id and two ratios from XML attributes. onMeasure takes the content space left
 * after padding and may cap it at a fraction of the named ancestor's size. It then turns the
 * drawable's intrinsic proportions into exact measure specs for ImageView's own measuring. Without
 * a drawable, intrinsic size or fit bit, the incoming specs pass through unchanged.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Fractions of the ancestor's width and height used as a cap; both default to 1, and the cap
     * runs only when one of them differs from 1.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    /**
     * Id of the ancestor that limits this view, or -1 when the attribute is absent.
     */
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // fitMode is a bit set: bit 1 fits the width, bit 2 fits the height, and both together
        // fit inside both. The default 0 means ordinary ImageView measuring.
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 0x0001) == 0x0001;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 0x0002) == 0x0002;
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        double measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        if (parentViewId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View parentView = (View) getParent();
            // Climbs the parent chain to the first ancestor with the configured id; reaching a
            // parent that is not a View, such as the window root, ends the walk with no cap.
            while (parentView != null) {
                int viewId = parentView.getId();
                if (viewId == parentViewId) {
                    double parentWidth = -1;
                    double parentHeight = -1;
                    ViewGroup.LayoutParams layoutParams =
                            parentView.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive explicit size wins; MATCH_PARENT and WRAP_CONTENT are
                        // negative, so the ancestor's last measured size is used. Example: width
                        // 1000, widthRatio 0.5, padding 20 gives a cap of 480.
                        int layoutWidth = layoutParams.width > 0 ?
                                layoutParams.width :
                                parentView.getMeasuredWidth();
                        parentWidth = layoutWidth * widthRatio - paddingWidth;
                        int layoutHeight = layoutParams.height > 0 ?
                                layoutParams.height :
                                parentView.getMeasuredHeight();
                        parentHeight = layoutHeight * heightRatio - paddingHeight;
                    }
                    // The cap only shrinks the space, and a non-positive cap is ignored.
                    if (parentWidth > 0 && measuredWidth > parentWidth) measuredWidth = parentWidth;
                    if (parentHeight > 0 && measuredHeight > parentHeight) measuredHeight = parentHeight;
                    break;
                }
                ViewParent pv = parentView.getParent();
                parentView = pv instanceof View ? (View) pv : null;
            }
        }

        Drawable drawable = getDrawable();
        if (drawable != null) {

            if (useWidthRatio && useHeightRatio) {
                double naturalWidth = drawable.getIntrinsicWidth();
                double naturalHeight = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so both values must be positive.
                if (naturalWidth > 0d && naturalHeight > 0d) {
                    // The smaller factor keeps both sides inside the space: a 400x200 drawable in
                    // 300x300 gives min(0.75, 1.5) = 0.75, so 300x150.
                    double ratio = Math.min(
                            Math.abs(measuredWidth / naturalWidth),
                            Math.abs(measuredHeight / naturalHeight));
                    double dh = naturalWidth * ratio;
                    double dv = naturalHeight * ratio;
                    // Adding 0.5 before the int cast rounds to the nearest pixel; padding is added
                    // back because specs cover the whole view.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (dh + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (dv + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (useWidthRatio) {
                double naturalWidth = drawable.getIntrinsicWidth();
                if (naturalWidth > 0d) {
                    double naturalHeight = drawable.getIntrinsicHeight();
                    // The width spec is kept and only the height is derived, e.g. 300 * 200 / 400
                    // = 150, so a capped width only changes the height.
                    double v = measuredWidth * naturalHeight / naturalWidth;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (v + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (useHeightRatio) {
                double naturalHeight = drawable.getIntrinsicHeight();
                if (naturalHeight > 0d) {
                    double naturalWidth = drawable.getIntrinsicWidth();
                    double h = measuredHeight * naturalWidth / naturalHeight;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (h + 0.5) + paddingWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
