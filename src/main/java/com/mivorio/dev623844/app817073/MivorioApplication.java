/*
 * Holds the running Application in a static field from onCreate on, so getInstance returns null
 * before that. Its EU flag is separate from AdHelper's.
 */
package com.mivorio.dev623844.app817073;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private static boolean euCountry = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }

    public static void setEuCountry(boolean euCountry) {
        MivorioApplication.euCountry = euCountry;
    }
}
