/*
 * Starts the manifest's launcher as a MainActivity and checks its title, action bar, single list
 * entry and where that entry leads. It also covers the share and about menu items, the store link
 * chosen by manufacturer, and a subclass that hides its action bar.
 */
package com.mivorio.dev623844.app817073;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The launcher's dashboard, its options menu and the empty ads path. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static MainActivity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher is not a MainActivity, so the cast
        // in front of it cannot fail.
        return (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
    }

    @Test
    public void launcherListsTheGallerySectionAndStartsIt() throws Exception {
        MainActivity dashboard = startLauncher();
        assertEquals("Werewolf Wallpaper", dashboard.getTitle().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // The dashboard's activityIndex reads -1 right after start.
        assertEquals(-1, dashboard.activityIndex);
        RecyclerView list = dashboard.findViewById(R.id.recycler);
        // Exactly one section is listed, so child 0 is the gallery entry.
        assertEquals(1, list.getChildCount());
        View entry = list.getChildAt(0);
        assertEquals("Werewolf Wallpapers", ((TextView) entry.findViewById(android.R.id.text1)).getText().toString());

        entry.performClick();
        // The click started an explicit intent for the gallery class, which is read back from the
        // shadow.
        assertEquals(Gallery208338.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // No ad network: the content-ad layout stays empty.
        assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());
        // The network name none gives false before the banner helper is consulted.
        assertFalse(new MivorioActivity.ActivitySettings().isAdEnabled(dashboard, "none"));
    }

    @Test
    public void optionsMenuSharesTheAppAndShowsAbout() throws Exception {
        MainActivity dashboard = startLauncher();
        // clickMenuItem returns true when the item was handled.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app name, a colon and the store link ending in the package name.
        assertEquals("Werewolf Wallpaper: https://play.google.com/store/apps/details?id=com.mivorio.dev623844.app817073",
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The about text is formatted from the app's label and the version name in the package
        // info.
        assertEquals("Werewolf Wallpaper\nVersion 1.0",
                ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        // Any item other than about is left to the caller.
        assertFalse(AppInfo.handleMenuItem(dashboard, new RoboMenuItem(android.R.id.home)));
        assertEquals(208338, AppInfo.getPhotoSetId(dashboard));
    }

    @Test
    public void amazonDevicesShareTheAmazonStorePage() {
        // Robolectric's default manufacturer is not the one that isSupported matches.
        assertFalse(DeviceCheck.isSupported());
        // MANUFACTURER is a static final field, so it is changed by reflection.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        assertTrue(DeviceCheck.isSupported());
        assertTrue(DeviceCheck.createShareIntent(RuntimeEnvironment.getApplication())
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("amazon.com/gp/mas/dl/android?p=com.mivorio.dev623844.app817073"));
    }

    /** A dashboard that hides its action bar. */
    public static class BarlessDashboard extends MainActivity {
        @Override
        protected boolean isActionBarHidden() {
            return true;
        }
    }

    @Test
    public void aDashboardWithAHiddenBarKeepsItHidden() {
        // Built directly instead of from the manifest, to check that a true isActionBarHidden
        // keeps the bar hidden after setup.
        BarlessDashboard dashboard = Robolectric.buildActivity(BarlessDashboard.class).setup().get();
        assertFalse(dashboard.getSupportActionBar().isShowing());
    }
}
