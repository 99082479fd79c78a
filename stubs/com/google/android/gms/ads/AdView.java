/*
 * Stand-in for the ad service's banner view, so that MainActivity runs without the ad library.
 * It is an empty view that keeps the banner's place in the layout and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Here it is a plain View, while the ad library's AdView is a ViewGroup.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Would load an ad for the request; the stand-in loads none. */
	public void loadAd(AdRequest request) {
	}
}
