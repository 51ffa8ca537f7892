/*
 * Starts an activity and swallows the failure when nothing handles the intent, only printing its
 * stack trace; the caller gets no signal.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class IntentHelper {
    /** Starts the intent; one that no activity takes is dropped. */
    public static void launch(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
