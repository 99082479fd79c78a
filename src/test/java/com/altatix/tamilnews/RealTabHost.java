/*
 * Neither shadow overrides a method, so Robolectric forwards every TabHost and TabSpec call to the
 * Android framework's own code.
 */
package com.altatix.tamilnews;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that replace Robolectric's fake TabHost, so the real TabHost and its tab views run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
