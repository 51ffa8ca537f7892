/*
 * A LinearLayout panel docked at the bottom of a RelativeLayout parent. setPanelShown slides it up
 * into view, or slides it down while fading it out. The constructor reads the duration attribute
 * and loads the fade animation. Each setPanelShown call builds a new AnimationSet, and
 * hideListener sets GONE once a hide animation ends. SavedState parcels one int after the
 * superclass state.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
	private int animationDuration = 300;
	
	private boolean shown = false;
	
	private Animation fadeAnimation = null;
	
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
		
		// The animation duration is in milliseconds; 300 is used when it is absent.
		animationDuration = a.getInt(R.styleable.SlidingPanel_animationDuration, 300);
		
		a.recycle();
		
		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}
	
	public final void setPanelShown(boolean shown, boolean animate) {
		// A call that asks for the current state does nothing, so no animation restarts.
		if (shown == this.shown) return;
		
        // Measured before visibility changes; false when no part of the panel is on screen, and
        // then hiding skips the animation.
        boolean currentlyVisible = getLocalVisibleRect(new Rect());
        
		AnimationSet animation = new AnimationSet(true);
		TranslateAnimation sideAnimation = null;
        
		this.shown = shown;
		
		if (shown) {
			// Showing replaces the layout params every time with full width, wrap-content height
			// and bottom alignment.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        setLayoutParams(params);
	        setVisibility(VISIBLE);
	        
	        if (animate) {
	        	// Starts one panel height below and moves up to 0; if the panel has never been
	        	// laid out, getHeight() is 0 and nothing visibly slides.
	        	sideAnimation =
	        			new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);
	        }
		} else {
			if (animate && currentlyVisible) {
				sideAnimation = 
					new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
				sideAnimation.setAnimationListener(hideListener);
				
				animation.addAnimation(fadeAnimation);
			} else {
				setVisibility(GONE);
			}
		}

		// The set's duration is pushed to every child, and the accelerating interpolator with
		// factor 1.0 eases in.
		if (animate && sideAnimation != null) {
		    animation.addAnimation(sideAnimation);
	        
			animation.setDuration(animationDuration);
			animation.setInterpolator(new AccelerateInterpolator(1.0f));
			
			startAnimation(animation);
		}
	}
	
	// Hide the panel when the hide animation finishes
	Animation.AnimationListener hideListener = new Animation.AnimationListener() {
		@Override public final void onAnimationEnd(Animation anim) {
			setVisibility(GONE);
		}
		@Override public final void onAnimationRepeat(Animation anim) {}
		@Override public final void onAnimationStart(Animation anim) {}
	};
	
	static class SavedState extends BaseSavedState {
		int value;

		private SavedState(Parcel in) {
			// Must read in the order writeToParcel writes: the superclass state first, then value.
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
