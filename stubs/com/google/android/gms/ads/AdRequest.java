/*
 * Stand-in for Google Mobile Ads (legacy API), which is not rebuilt here. It lets the code run and never
 * loads or shows an ad.
 */
package com.google.android.gms.ads;

/**
 * An empty ad request.
 */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
