/*
 * An interstitial helper with no network: it reports itself never enabled, loaded or loading,
 * showing returns false, and requesting does nothing.
 */
package com.mivorio.dev623844.app817073;

import android.app.Activity;

public final class NullInterstitialHelper extends InterstitialHelperBase {
	@Override protected final int getNetworkId() { return AdConstants.NETWORK_NONE; }
	@Override protected final boolean isEnabled() { return false; }
	@Override protected final boolean isLoaded() { return false; }
	@Override protected final boolean isLoading() { return false; }

	@Override protected final boolean showInterstitial(Activity activity) { return false; }

	@Override protected final void requestInterstitial() { }
}
