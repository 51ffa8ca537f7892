/*
 * Routes the app's ad calls to one fixed banner helper and one fixed interstitial helper, and
 * keeps the consent state for personalised ads. The EU flag is set from outside, and
 * isConsentRequired reads it together with the stored answer. personalizedAdsAllowed is then set
 * either from that stored answer or by the consent dialog. Banner and interstitial calls first ask
 * their helper whether it is enabled, so a disabled helper is never asked to load anything.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

/**
 * Every ad call of the app goes through here to the helpers of the build's ad network. This build
 * has none (AdConstants.NETWORK_NONE), so its helpers show nothing.
 */
public final class AdHelper {
    /** The user's answer to the consent question, kept in the default preferences. */
    static final String PERSONALIZED_ADS = "personalized_ads";

    /**
     * Created once when the class loads; the same two instances serve every screen.
     */
    static final BannerHelperBase bannerHelper = new NullBannerHelper();
    static final InterstitialHelperBase interstitialHelper = new NullInterstitialHelper();

    private static boolean euCountry = false;
    /**
     * Package-visible so tests can read it directly; it starts false.
     */
    static boolean personalizedAdsAllowed = false;

    public static void setEuCountry(boolean euCountry) {
        AdHelper.euCountry = euCountry;
    }

    public static void setPersonalizedAdsAllowed(boolean allowed) {
        personalizedAdsAllowed = allowed;
    }

    /**
     * True for a user in the EU who has not answered yet. An answer given before is applied again
     * instead.
     */
    public static boolean isConsentRequired() {
        if (!euCountry) return false;
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(MivorioApplication.getInstance());
        // No stored key means the user never answered, so the dialog is needed; the getBoolean
        // default below is never used because the key is known to exist.
        if (!preferences.contains(PERSONALIZED_ADS)) return true;
        setPersonalizedAdsAllowed(preferences.getBoolean(PERSONALIZED_ADS, false));
        return false;
    }

    /** Loads a banner into the layout, when there is one and the network is enabled. */
    public static void loadInto(Activity activity, LinearLayout layout) {
        if (layout != null && bannerHelper.isEnabled()) {
            bannerHelper.loadBanner(activity, layout, 0);
        }
    }

    /** A content ad is a banner in the screen's own content-ad layout. */
    public static void loadContentAd(Activity activity, LinearLayout contentAdLayout) {
        loadInto(activity, contentAdLayout);
    }

    /** Starts loading the first full-screen ad. */
    public static void initialize() {
        // Skips the request while an ad is already loaded or on its way, so repeated calls start
        // at most one load.
        if (interstitialHelper.isEnabled() && !interstitialHelper.isLoaded()
                && !interstitialHelper.isLoading()) {
            interstitialHelper.requestInterstitial();
        }
    }
}
