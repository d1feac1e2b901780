/*
 * Stand-in for the ad SDK's ad request, which is not rebuilt here: only the builder that
 * LockScreenSettingActivity calls. The request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
