/*
 * Stand-in for Google Mobile Ads (legacy API), which is not rebuilt here. It lets the code run and never
 * loads or shows an ad.
 */
package com.google.android.gms.ads;

/**
 * Ad events. Nothing calls it here, as no ad ever loads.
 */
public class AdListener {

	public void onAdLoaded() {
	}
}
