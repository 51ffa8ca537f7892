/*
 * Base of every screen. onCreate calls the subclass's setLayout, and the subclass then calls
 * initActivity, which sets the title, the up button on screens other than the main one, and the
 * ads when showsAds allows them. Only the main screen starts the country detection, whose callback
 * can lead to showConsentDialog. The answer from that dialog is stored under
 * AdHelper.PERSONALIZED_ADS.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's screens: each sets its layout, title and ads, and the main one checks at its start
 * whether the user must be asked about personalised ads.
 */
public abstract class MivorioActivity extends AppCompatActivity implements ClassNamesProvider {

    public static class ActivitySettings {
        /** Only a real ad network whose helpers are enabled shows ads; "none" never does. */
        public boolean isAdEnabled(Context context, String network) {
            // The literal comes first, so a null network passes the comparison and then only the
            // banner helper decides.
            return !"none".equals(network) && AdHelper.bannerHelper.isEnabled();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        // Country detection posts its result, so the callback runs only after onCreate has
        // returned.
        if (isMainActivity()) {
            CountryDetector.detectCountry(this, new ConsentHelper.EuCountryCallback(this));
        }
    }

    protected abstract void setLayout();

    /** Sets the title and the up button, and loads the ads; called once the layout is set. */
    protected void initActivity() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isMainActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (showsAds()) {
            loadAds();
        }
    }

    protected abstract boolean isMainActivity();

    protected abstract String getActivityTitle();

    protected String getPageTitle() {
        return getActivityTitle();
    }

    /** The short class names of the app's sections. */
    @Override
    public String[] getClassNamesArray(Context context) {
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    public String[] getCategoryClasses() {
        return getClassNamesArray(this);
    }

    /**
     * False by default, so initActivity loads no ads unless a subclass overrides this.
     */
    protected boolean showsAds() {
        return false;
    }

    public void loadAds() {
        AdHelper.initialize();
    }

    /** Asks whether ads may be personalised; the answer is kept and applied. */
    public void showConsentDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button allows personalised ads; the dialog cannot be
                // cancelled, so one of the two buttons must answer.
                boolean allowed = which == DialogInterface.BUTTON_POSITIVE;
                // apply writes in the background, while the static flag below takes effect at
                // once; a later isConsentRequired finds the key and skips the dialog.
                PreferenceManager.getDefaultSharedPreferences(MivorioActivity.this).edit()
                        .putBoolean(AdHelper.PERSONALIZED_ADS, allowed).apply();
                AdHelper.setPersonalizedAdsAllowed(allowed);
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_yes, listener)
                .setNegativeButton(R.string.consent_no, listener)
                .setCancelable(false)
                .show();
    }
}
