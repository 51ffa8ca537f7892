/*
 * Tells a device by its manufacturer and builds a plain-text share intent whose store link depends
 * on that check.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    /**
     * True on Amazon's devices, where the app sets no wallpapers and is sold through Amazon's
     * store.
     */
    public static boolean isSupported() {
        // The constant is the receiver, so a null MANUFACTURER gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Text naming the app and its page in the device's store, to send. */
    public static Intent createShareIntent(Context context) {
        // The package name is appended to whichever store prefix applies, so the link names this
        // app's own page.
        String storeUrl = (isSupported()
                ? "https://www.amazon.com/gp/mas/dl/android?p="
                : "https://play.google.com/store/apps/details?id=") + context.getPackageName();
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, appName, storeUrl));
        return intent;
    }
}
