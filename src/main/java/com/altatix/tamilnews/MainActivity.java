/*
 * Builds a swipeable pager of seven news-category list fragments and a matching row of seven tabs,
 * then keeps them in step: selecting a page selects the tab with the same index, and changing the
 * tab moves the pager to that index. Because both are matched only by index, the fragment order in
 * setupViewPager must stay the same as the tab order in setupTabs. It also registers a receiver
 * for the feed-config-updated broadcast that restarts NewsFeedService, which is also started on
 * each onStart and from the refresh menu item. It loads a banner ad as well.
 */
package com.altatix.tamilnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Vector;

public class MainActivity extends FragmentActivity implements 
	ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	
	/**
	 * The pager and the tab host hold each other's position; each listener below reads one and
	 * sets the other.
	 */
	private ViewPager viewPager;
	private TabHost tabHost;
	private TabPagerAdapter pagerAdapter;
	/**
	 * Registered in setupViewPager and unregistered in onDestroy, so the two stay paired over the
	 * activity's life.
	 */
	private FeedConfigReceiver feedConfigReceiver = null;
	
	/**
	 * The list order decides the page index: headlines is page 0 and entertainment is page 6,
	 * matching tabs 0 to 6.
	 */
	private void setupViewPager() {
		
		List<Fragment> fragments = new Vector<Fragment>();
		
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_HEADLINES));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_INDIA));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_WORLD));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_POLITICS));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_BUSINESS));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_SPORTS));
		fragments.add(new NewsListFragment(FeedConfigDatabase.CATEGORY_ENTERTAINMENT));
		
		// The adapter keeps this list by reference, so getCount reports its seven entries.
		pagerAdapter = new TabPagerAdapter(super.getSupportFragmentManager(), fragments);
		viewPager = (ViewPager) super.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// This action string must equal the one sent by NewsFeedPreferencesActivity.onBackPressed
		// and the one checked in FeedConfigReceiver.onReceive.
		IntentFilter filter = new IntentFilter("com.altatix.tamilnews.news_feed_config_updated");
		feedConfigReceiver = new FeedConfigReceiver();
		registerReceiver(feedConfigReceiver, filter);
	}
	
	@SuppressWarnings("deprecation")
	private void setupTabs() {
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must have setup() called before any addTab.
		tabHost.setup();
		
		TabHost.TabSpec tabSpec;
		Context context = getBaseContext();
		EmptyTabContentFactory empty;
		 
		tabSpec = tabHost.newTabSpec("headlines");
		// On API 16 and later the label is the Tamil text; older versions get the English label.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("முக்கிய செய்திகள்");	/* Tamil text */
		else
			tabSpec.setIndicator("Top Headlines");
		// Tab content comes from this factory; the news lists themselves are shown by the pager.
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("india");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("இந்தியா");
		else
			tabSpec.setIndicator("India");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("world");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("உலகம்");
		else
			tabSpec.setIndicator("World");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("politics");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("அரசியல்");
		else
			tabSpec.setIndicator("Politics");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
			
		tabSpec = tabHost.newTabSpec("business");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("வணிகம்");
		else
			tabSpec.setIndicator("Business");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("sports");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("விளையாட்டு");
		else
			tabSpec.setIndicator("Sports");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
				
		tabSpec = tabHost.newTabSpec("entertainment");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			tabSpec.setIndicator("பொழுதுபோக்கு");
		else
			tabSpec.setIndicator("Entertainment");
		empty = new EmptyTabContentFactory(context);		
		tabSpec.setContent(empty);
		tabHost.addTab(tabSpec);
		
		// This lets focusCurrentTab in onPageSelected move focus to a tab even while the device is
		// in touch mode.
		int childCount = tabHost.getTabWidget().getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View view = tabHost.getTabWidget().getChildAt(i);
			view.setFocusableInTouchMode(true);
		}
		
		// The listener is set only after all tabs exist, so adding the tabs does not move the
		// pager.
		tabHost.setOnTabChangedListener(this);
	}	

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Ignore
	}

	// Keep the selected tab in sync with the selected page
	@Override
	public void onPageSelected(int position) {
		// For example, swiping to page 3 selects tab 3, the politics tab. That fires onTabChanged,
		// which sets the pager to the page it already shows.
		tabHost.setCurrentTab(position);
		tabHost.getTabWidget().focusCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Ignore
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab index is used directly as the page index, which depends on both lists having the
		// same order.
		int currentTab = tabHost.getCurrentTab();
		viewPager.setCurrentItem(currentTab);
	}
	
	/**
	 * Holds the caller's list by reference; getItem(pos) indexes into it and getCount() reports its size, so
	 * both must see the same list.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;
		
		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
    private class FeedConfigReceiver extends BroadcastReceiver {    	

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked even though the filter allows only this one.
			if (intent.getAction().equals("com.altatix.tamilnews.news_feed_config_updated")) {
				// Refetch news feed based on updated user news feed config
				Intent serviceIntent = new Intent(context, NewsFeedService.class);
				// Restarting the service refetches the feeds under the new enabled settings.
				context.startService(serviceIntent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before either setup method, since both look up views by id.
		setContentView(R.layout.activity_main);		
		setupViewPager();
		setupTabs();
		
		/** Display Google Ad */
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
        // The two addTestDevice calls mark the emulator and the listed device as test devices for
        // this request.
        adView.loadAd(new AdRequest.Builder()
        		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        		.addTestDevice("TEST_DEVICE_ID")
                .build());
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister receiver for news feed config update
		unregisterReceiver(feedConfigReceiver);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every matched item reports true; any other id falls to default and returns false,
		// meaning the item was not handled here.
		boolean consumed = true;
		
		switch (item.getItemId()) {
		case R.id.menu_settings: {
			Intent intent = new Intent(this, NewsFeedPreferencesActivity.class);
			startActivity(intent);
			break;
		}
		
		case R.id.menu_refresh: {
			// Trigger background news feed refresh
			Intent intent = new Intent(this, NewsFeedService.class);
			// This starts the same service as onStart and the broadcast receiver.
			startService(intent);
			break;
		}
		
		case R.id.menu_about: {
			AboutDialog dialog = new AboutDialog(this);
			dialog.show();
			break;
		}
		
		default:
			consumed = false;
		}
		
		return consumed;	
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(this, NewsFeedService.class);
		// This runs every time the activity becomes visible, so the feeds are fetched on each
		// return to the app.
		startService(intent);
	}
	
}
