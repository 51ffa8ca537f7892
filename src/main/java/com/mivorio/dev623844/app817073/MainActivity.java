/*
 * Configures the dashboard as the main screen. Because isMainActivity is true, MivorioActivity
 * starts the country check for it and sets no up button.
 */
package com.mivorio.dev623844.app817073;

/**
 * The launcher: the dashboard of the app's sections, under a shown action bar, with a content ad.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean isActionBarHidden() {
        return false;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
