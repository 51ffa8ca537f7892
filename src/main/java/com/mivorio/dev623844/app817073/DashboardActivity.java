/*
 * Base for dashboard screens. onCreate either hides the action bar or finds this activity's
 * position among getActivityNames. It then loads a content ad when the subclass asks and
 * initializes AdHelper. The menu adds an always-shown share action; selection tries share, then
 * AppInfo, then default handling.
 */
package com.mivorio.dev623844.app817073;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;

    /**
     * Index in getActivityNames, or -1 when the lookup was skipped or nothing matched.
     */
    int activityIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1){
            // Names are relative: "Foo" matches getPackageName() + ".Foo", and the first match
            // wins.
            String[] activityNames = getActivityNames();
            String currentClassName = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            for (int n = 0; n < activityNames.length; ++n) {
                String activityName = prefix + activityNames[n];
                if (currentClassName.equals(activityName)) {
                    index = n;
                    break;
                }
            }
            activityIndex = index;
        }

        if (hasContentAd()) {
            // The content view must already hold contentAdLayout here, or findViewById returns
            // null.
            LinearLayout contentAdLayout =
                    (LinearLayout) findViewById(R.id.contentAdLayout);
            AdHelper.loadContentAd(this, contentAdLayout);
        }

        AdHelper.initialize();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Share is added after the inflated items and kept on the action bar.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                R.string.options_menu_share);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header image's drawables and the reference itself.
        if(headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }

        // AppInfo returns true when it consumed the item.
        if (AppInfo.handleMenuItem(this, item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When true, onCreate hides the action bar and skips the index lookup.
     */
    protected abstract boolean isActionBarHidden();

    protected abstract boolean hasContentAd();
}
