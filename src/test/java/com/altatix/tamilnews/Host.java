/*
 * Test helpers that play the Android host. runStartedService takes the next recorded service
 * intent and moves AsyncTask onto a paused executor before creating the service. It then drains
 * that executor and the main looper, so every fetch and its result handling have run before it
 * returns. page looks up a pager page by its fragment tag.
 */
package com.altatix.tamilnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of running the app under Robolectric: it runs the service that the app has
 * started, and finds the list that a page of the main screen shows.
 */
class Host {

	/** Runs the NewsFeedService that was started last, its fetches and their results. */
	static NewsFeedService runStartedService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		PausedExecutorService executor = new PausedExecutorService();
		// The executor is installed before the service is created, so tasks started during
		// creation queue on it instead of running out of the test's control.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		NewsFeedService service = Robolectric.buildService(NewsFeedService.class, intent).create().get();
		executor.runAll();
		// Idling the main looper delivers whatever the finished tasks posted back.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	/** The list of the given page; FragmentPagerAdapter tags each page by the pager's id. */
	static ListView page(MainActivity activity, int position) {
		// For position 0 the tag is "android:switcher:", then the viewpager id, then ":0".
		ListFragment fragment = (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return fragment.getListView();
	}
}
