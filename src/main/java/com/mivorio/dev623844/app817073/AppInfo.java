/*
 * Handles the about item of the options menu by showing a dialog with the app's label and version
 * name, and reads the photo set id from an integer resource.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

public final class AppInfo {
    /** Handles the items of R.menu.dashboard_options_menu; false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Any other id returns false, so the caller can try its own handling.
        if (item.getItemId() != R.id.about) return false;
        String versionName;
        try {
            versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found leaves the version blank instead of stopping the
            // dialog.
            versionName = "";
        }
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.options_menu_about)
                .setMessage(activity.getString(R.string.about_text, appName, versionName))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    /** The id of the gallery's photo set. */
    public static int getPhotoSetId(Context context) {
        return context.getResources().getInteger(R.integer.photo_set_id);
    }
}
