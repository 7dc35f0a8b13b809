/*
 * Stand-in for Google Mobile Ads (legacy API), which is not rebuilt here. It lets the code run and never
 * loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad that never loads: isLoaded() and isLoading() always answer false, show() does nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** Ignored. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Ignored: the listener is never called. */
	public void setAdListener(AdListener listener) {
	}

	/** Does nothing: no ad is loaded. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isLoading() {
		return false;
	}

	/** Does nothing. */
	public void show() {
	}
}
