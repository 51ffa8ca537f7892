/*
 * An ImageView that tints its drawable from a tint attribute. The colour matching the current
 * drawable state is applied as a SRC_IN colour filter. A stateful list is re-applied whenever the
 * state changes.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorStateList tintList = null;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTint(context, attrs, defStyleAttr);
    }

    private void initTint(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null) {
            try {
                // The tint is either a resource reference or a plain color value.
                TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);
                int tintListId = attributes.getResourceId(R.styleable.TintableImageView_tint, 0);
                // A resource id is resolved through AppCompatResources; otherwise an inline colour
                // is read as a one-colour list, or null when the attribute is absent.
                if (tintListId != 0) {
                    tintList = AppCompatResources.getColorStateList(context, tintListId);
                } else {
                    tintList = attributes.getColorStateList(R.styleable.TintableImageView_tint);
                }
                // If a lookup throws NotFoundException, it is swallowed and no tint is applied.
                attributes.recycle();
                applyTint();
            } catch (Resources.NotFoundException ignore) {
            }
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // 0 is used when no state matches, and under SRC_IN that makes the drawable fully
            // transparent.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // tintList is still null while the superclass constructor runs, so this check also covers
        // state changes raised before initTint.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

}
