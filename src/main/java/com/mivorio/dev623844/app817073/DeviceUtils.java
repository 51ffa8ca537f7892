/*
 * Reads the screen size class and the width from the current resources configuration.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants rise with size, so large and extra-large pass; an undefined size is
        // zero and fails.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
