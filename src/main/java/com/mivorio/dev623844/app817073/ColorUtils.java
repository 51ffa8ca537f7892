/*
 * Colour helpers that share no state. One measures a perceptual distance between two
 * three-component colours. Two more test and darken packed ARGB ints. The rest are constant
 * state-set arrays for state-list matching.
 */
package com.mivorio.dev623844.app817073;

import android.graphics.Color;

public final class ColorUtils {
	/**
	 * Index 0 is used as lightness and indices 1 and 2 as the opponent axes, with hue angles kept
	 * in radians; identical inputs give 0.
	 */
	public static double colorDistance(double[] color1, double[] color2) {
		double l1 = color1[0], a1 = color1[1], b1 = color1[2];
      double l2 = color2[0], a2 = color2[1], b2 = color2[2];
      
      double l = (l1 + l2) / 2;
      double c1 = Math.sqrt(a1 * a1 + b1 * b1);
      double c2 = Math.sqrt(a2 * a2 + b2 * b2);
      double cBar = (c1 + c2) / 2;
      // g stretches the first axis by up to 1.5x at low chroma: at cBar 0, g is 0.5, and g tends
      // to 0 as cBar grows well past 25.
      double g = (1 - Math.sqrt(Math.pow(cBar, 7) / (Math.pow(cBar, 7) + Math.pow(25, 7)))) / 2;
      
      double a1p = a1 * (1 + g);
      double a2p = a2 * (1 + g);
      double c1p = Math.sqrt(a1p * a1p + b1 * b1);
      double c2p = Math.sqrt(a2p * a2p + b2 * b2);
      
      double cp = (c1p + c2p) / 2;
      double h1p = Math.atan2(b1, a1p) + (Math.atan2(b1, a1p) < 0 ? 2 * Math.PI : 0);
      double h2p = Math.atan2(b2, a2p) + (Math.atan2(b2, a2p) < 0 ? 2 * Math.PI : 0);
      
      double hp = (Math.abs(h1p - h2p) > Math.PI ? (h1p + h2p + 2 * Math.PI) : (h1p + h2p)) / 2;
      double t = 1 - 0.17 * Math.cos(hp - Math.PI / 6)
            + 0.24 * Math.cos(2 * hp)
            + 0.32 * Math.cos(3 * hp + Math.PI / 30)
            - 0.20 * Math.cos(4 * hp - 21 * Math.PI / 60);
      
      // Signed hue gap wrapped into [-π, π]: for h1p 0.1 and h2p 6.2 the raw gap exceeds π, so the
      // result is 6.2 - 0.1 - 2π, about -0.18.
      double hpDiff = Math.abs(h1p - h2p) <= Math.PI ? h2p - h1p :
              h2p <= h1p ? h2p - h1p + 2 * Math.PI :
              h2p - h1p - 2 * Math.PI;
      
      double lDiff = l2 - l1;
      double cDiff = c2p - c1p;
      double hDiff = 2 * Math.sqrt(c1p * c2p) * Math.sin(hpDiff / 2);
      
      double sl = 1 + (0.015 * (l - 50) * (l - 50)) / Math.sqrt(20 + (l - 50) * (l - 50));
      double sc = 1 + 0.045 * cp;
      double sh = 1 + 0.015 * cp * t;
      
      // hp is converted to degrees here; the rotation term peaks near 275 degrees and couples the
      // chroma and hue parts in the final sum.
      double rt = -2 * Math.sqrt(Math.pow(cp, 7) / (Math.pow(cp, 7) + Math.pow(25, 7))) * Math.sin(Math.PI / 3 * Math.exp(-Math.pow((180 / Math.PI * hp - 275) / 25, 2)));
      
      double kl = 1;
      double kc = 1;
      double kh = 1;
      
      double a = lDiff / (kl * sl);
      double b = cDiff / (kc * sc);
      double c = hDiff / (kh * sh);
      
      return Math.sqrt(a * a + b * b + c * c + rt * b * c);
	}
	
	public static boolean isDarkColor(int color) {
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    // The weights sum to 1. Black gives 0 and is dark, while white gives 65025 and is not.
	    // Pure blue gives 4421 and is dark, while pure green gives 44932 and is not.
	    return (int) (red * red * 0.241 + green * green * 0.691 + blue * blue * 0.068) < 16900;
	}

	public static int darkenColor(int color) {
        float factor = 0.8f;
        float [] hsv = new float [3];
        Color.colorToHSV (color, hsv);
        // Only the value channel is scaled, so 1.0 becomes 0.8; this HSVToColor overload returns a
        // fully opaque colour, so the input alpha is not kept.
        hsv [2] *= factor;
	    return Color.HSVToColor (hsv);
	}
	
	/**
	 * A negative attribute id requires that state to be absent when a state set is matched, so
	 * this entry matches only when the view is not enabled.
	 */
	static final int[] STATE_DISABLED = { -android.R.attr.state_enabled };
	static final int[] STATE_FOCUSED = { android.R.attr.state_focused };
	static final int[] STATE_ACTIVATED = { android.R.attr.state_activated };
	static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	static final int[] STATE_CHECKED = { android.R.attr.state_checked };
	static final int[] STATE_SELECTED = { android.R.attr.state_selected };

	static final int[] STATE_UNPRESSED_UNFOCUSED = { -android.R.attr.state_pressed, -android.R.attr.state_focused };
	static final int[] EMPTY_STATE = new int[0];

	static final int[] STATE_PRESSED_ENABLED = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	static final int[] STATE_FOCUSED_ENABLED = { android.R.attr.state_focused, android.R.attr.state_enabled };

	static final int[] STATE_CHECKED_ENABLED = { android.R.attr.state_checked, android.R.attr.state_enabled };
	static final int[] STATE_SELECTED_ENABLED = { android.R.attr.state_selected, android.R.attr.state_enabled };
}
