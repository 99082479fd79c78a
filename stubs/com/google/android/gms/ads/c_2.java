/*
 * Stand-in for the ad service's ad request and its builder, under the names MainActivity calls.
 * No ad is requested, so the request carries nothing.
 */
package com.google.android.gms.ads;

public class c_2 {

	/** The name that marks an emulator as a test device. */
	public static final String a_4 = "emulator";

	public static class a {

		/** Names a test device; the stand-in has no use for it. */
		public a b(String device) {
			return this;
		}

		/** Builds the request. */
		public c_2 a() {
			return new c_2();
		}
	}
}
