/*
 * Stand-in for the ad service's ad request and its builder, under the names MainActivity calls.
 * No ad is requested, so the request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** The name that marks an emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/** Names a test device; the stand-in has no use for it. */
		public Builder addTestDevice(String device) {
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
