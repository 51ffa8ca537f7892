/*
 * Abstract contract for one ad network's banners; AdHelper checks isEnabled before it calls
 * loadBanner, and always passes a delay of zero.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's banners.
 */
public abstract class BannerHelperBase {
    protected abstract int getNetworkId();

    protected abstract boolean isEnabled();

    /** Starts loading a banner into the container after newLoadDelay ms; false when none loads. */
    public abstract boolean loadBanner(Activity activity, ViewGroup container, int newLoadDelay);

    protected abstract boolean addAdView(Activity activity, View adView);
}
