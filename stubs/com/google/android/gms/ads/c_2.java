/*
 * Stand-in for the ad service's ad request and its builder, under the names MainActivity calls.
 * It only carries the test devices named on it; nothing is sent anywhere.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

	/** The name that marks an emulator as a test device. */
	public static final String a_4 = "emulator";

	final List<String> testDevices;

	private c_2(List<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class a {
		private final List<String> testDevices = new ArrayList<String>();

		/** Adds a test device. */
		public a b(String device) {
			testDevices.add(device);
			return this;
		}

		/** Builds the request. */
		public c_2 a() {
			return new c_2(testDevices);
		}
	}
}
