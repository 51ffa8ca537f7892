/*
 * A banner helper with no network that is never enabled; loading a banner and adding an ad view
 * both just return false, leaving the container and view untouched.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullBannerHelper extends BannerHelperBase {
	@Override protected final int getNetworkId() { return AdConstants.NETWORK_NONE; }
	@Override protected final boolean isEnabled() { return false; }

	@Override public final boolean loadBanner(Activity activity, ViewGroup container, int newLoadDelay) { return false; }
	@Override protected final boolean addAdView(Activity activity, View adView) { return false; }
}
