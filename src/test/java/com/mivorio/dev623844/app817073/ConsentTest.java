/*
 * Drives the main activity with a faked SIM country and checks what the consent path leaves
 * behind: the stored eu_country flag, the dialog and AdHelper's static flag.
 */
package com.mivorio.dev623844.app817073;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** At the main screen's start the country decides whether personalised ads are asked about. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private static MainActivity startIn(String simCountry) {
        // Set before the activity is built, since the country is read in its onCreate.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso(simCountry);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the result that CountryDetector posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEuUserIsAskedOnceAndTheAnswerIsKept() {
        startIn("de");
        // With a default of false, this passes only if true was actually stored.
        assertTrue(preferences().getBoolean("eu_country", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button both stored true and set the flag at once.
        assertTrue(preferences().getBoolean(AdHelper.PERSONALIZED_ADS, false));
        assertTrue(AdHelper.personalizedAdsAllowed);

        // A later start asks no more and keeps the answer.
        ShadowDialog.reset();
        // Preferences persist within the test, so the stored answer is found and no dialog
        // appears.
        startIn("de");
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AdHelper.personalizedAdsAllowed);
    }

    @Test
    public void outsideTheEuNobodyIsAsked() {
        MainActivity activity = startIn("us");
        // With a default of true, this passes only if false was explicitly stored for a country
        // outside the EU.
        assertFalse(preferences().getBoolean("eu_country", true));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AdHelper.personalizedAdsAllowed);

        // An unusable code counts as outside.
        for (String country : new String[] {null, "DEU"}) {
            // Reset first, so the assertion below shows that the callback itself set the flag.
            AdHelper.setPersonalizedAdsAllowed(false);
            new ConsentHelper.EuCountryCallback(activity).onCountryDetected(country);
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(AdHelper.personalizedAdsAllowed);
        }
    }
}
