/*
 * Uses a detected country to decide whether the user is in the listed European region. The result
 * is saved to preferences and passed to the application and to AdHelper. The consent dialog is
 * then shown if AdHelper reports that consent is required.
 */
package com.mivorio.dev623844.app817073;

import android.preference.PreferenceManager;

import java.util.Locale;

public final class ConsentHelper {
	public static void showConsentIfNeeded(MivorioActivity activity) {
        if (AdHelper.isConsentRequired()) {
			activity.showConsentDialog();
        }
	}

	static final class EuCountryCallback implements CountryDetector.CountryCallback {
	    final MivorioActivity activity;

	    EuCountryCallback(MivorioActivity activity) {
	        this.activity = activity;
	    }

	    @Override
	    public final void onCountryDetected(String country) {
	        boolean euRegion = false;
	        // Only two-letter codes are checked, uppercased with Locale.US so the device locale
	        // has no effect; "de" becomes "DE" and matches, while null or "USA" leave euRegion
	        // false.
	        if (country != null && country.length() == 2) {
	            country = country.toUpperCase(Locale.US);
	            if ("BE".equals(country) || "BG".equals(country) || "CZ".equals(country) || "DK".equals(country) || "DE".equals(country) || "EE".equals(country) || "IE".equals(country) || "GR".equals(country) || "ES".equals(country) || "FR".equals(country) || "HR".equals(country) || "IT".equals(country) || "CY".equals(country) || "LV".equals(country) || "LT".equals(country) || "LU".equals(country) || "HU".equals(country) || "MT".equals(country) || "NL".equals(country) || "AT".equals(country) || "PL".equals(country) || "PT".equals(country) || "RO".equals(country) || "SI".equals(country) || "SK".equals(country) || "FI".equals(country) || "SE".equals(country) || "UK".equals(country) || "GB".equals(country) || "EU".equals(country)) {
	                euRegion = true;
	            }
	        }

	        // apply() writes in the background. All flags are set before showConsentIfNeeded runs
	        // its check, and personalized ads are allowed only outside the region.
	        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("eu_country", euRegion).apply();
	        MivorioApplication.setEuCountry(euRegion);
	        AdHelper.setEuCountry(euRegion);
	        AdHelper.setPersonalizedAdsAllowed(!euRegion);
	        ConsentHelper.showConsentIfNeeded(activity);
	    }
	}
}
