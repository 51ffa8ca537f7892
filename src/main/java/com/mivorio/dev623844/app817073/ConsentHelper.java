package com.mivorio.dev623844.app817073;

import android.preference.PreferenceManager;

public final class ConsentHelper {
	public static void showConsentIfNeeded(MivorioActivity activity) {
		// The stored flag is read but its value is not used here
		PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);

        // Whether the dialog appears rests only on AdHelper's consent check.
        if (AdHelper.isConsentRequired()) {
			activity.showConsentDialog();
        }
	}
}
