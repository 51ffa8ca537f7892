/*
 * Reads the country synchronously, then always delivers it through a post to the main looper. The
 * callback therefore runs later, even when detectCountry is itself called on the main thread, and
 * callers must let the looper run before they see the result.
 */
package com.mivorio.dev623844.app817073;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Finds the user's country: the SIM's, else the network's, else the default locale's.
 */
public final class CountryDetector {
    public interface CountryCallback {
        void onCountryDetected(String country);
    }

    /** The callback runs on the main thread, with a two-letter code or whatever the source gave. */
    public static void detectCountry(Context context, final CountryCallback callback) {
        String country = null;
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            // An empty string counts as missing, so a SIM without a country falls through to the
            // network; for example, SIM "" and network "fr" give "fr".
            if (country == null || country.isEmpty()) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            // The locale's country can itself be empty, and that empty string is then what the
            // callback gets.
            country = Locale.getDefault().getCountry();
        }
        final String detected = country;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCountryDetected(detected);
            }
        });
    }
}
