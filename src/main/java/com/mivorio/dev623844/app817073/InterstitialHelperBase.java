/*
 * Abstract contract for one network's full-screen ads; AdHelper.initialize asks isEnabled,
 * isLoaded and isLoading before it calls requestInterstitial.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;

/**
 * One ad network's full-screen ads.
 */
public abstract class InterstitialHelperBase {
    protected abstract int getNetworkId();

    protected abstract boolean isEnabled();

    protected abstract boolean isLoaded();

    protected abstract boolean isLoading();

    protected abstract boolean showInterstitial(Activity activity);

    protected abstract void requestInterstitial();
}
