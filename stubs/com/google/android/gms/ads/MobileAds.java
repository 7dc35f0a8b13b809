/*
 * Stand-in for Google Mobile Ads (legacy API), which is not rebuilt here. It lets the code run and never
 * loads or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private MobileAds() {
	}

	/** Does nothing. */
	public static void initialize(Context context, String applicationCode) {
	}
}
