/*
 * Checks what the platform offers for setting a wallpaper and opens the system's picker.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Ways to set a wallpaper when no app takes a photo through "set as".
 */
public final class WallpaperHelper {
    /** WallpaperManager, with its setStream, came with API level 5. */
    public static boolean supportsStreamWallpaper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** True when the system's wallpaper picker is there to open. */
    public static boolean canShowFallback() {
        // Uses MivorioApplication's instance, so it works only after the Application's onCreate
        // has run.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        // A missing handler makes startActivity throw ActivityNotFoundException; canShowFallback
        // tells this in advance.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
