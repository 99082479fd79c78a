/*
 * Robolectric tests of the main screen: the seven category tabs and pager pages, tab and page
 * selection staying in step, NewsFeedService starting both on launch and from the refresh item,
 * and the About dialog's texts and link. Each test builds MainActivity with setup(), which runs it
 * through create, start and resume before any view is checked.
 */
package com.altatix.tamilnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The tab tags in tab order. The second test relies on index i here being both tab i and page
	 * i.
	 */
	private static final String[] CATEGORIES = { "headlines", "india", "world", "politics", "business",
			"sports", "entertainment" };

	@Test
	public void opensWithSevenTamilTabsSevenPagesAndTheMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Expected labels, in the same order as CATEGORIES.
		String[] labels = { "முக்கிய செய்திகள்", "இந்தியா", "உலகம்", "அரசியல்", "வணிகம்", "விளையாட்டு",
				"பொழுதுபோக்கு" };
		TabWidget tabs = activity.findViewById(android.R.id.tabs);
		assertEquals(labels.length, tabs.getTabCount());
		for (int i = 0; i < labels.length; i++) {
			TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(labels[i], label.getText().toString());
		}
		ViewPager pager = activity.findViewById(R.id.viewpager);
		assertEquals(7, pager.getAdapter().getCount());

		// RoboMenu is Robolectric's in-memory Menu, so the inflated items can be counted and
		// looked up by id.
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(3, menu.size());
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle());
		assertEquals("Refresh", menu.findItem(R.id.menu_refresh).getTitle());
		assertEquals("About", menu.findItem(R.id.menu_about).getTitle());
	}

	@Test
	public void tabsAndPagesMoveTogetherOverTheCategoriesInOrder() {
		NewsDatabase news = DatabaseProvider.getInstance(RuntimeEnvironment.getApplication()).getNewsDatabase();
		// Clearing first makes each page hold exactly the one story inserted for it.
		news.clearNews();
		for (String category : CATEGORIES) {
			news.insertNews("Source", "story " + category, category, "", "date", "link", "");
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = activity.findViewById(android.R.id.tabhost);
		ViewPager pager = activity.findViewById(R.id.viewpager);

		// Walking from the last tab to the first makes every step a change away from the tab
		// before it.
		for (int i = CATEGORIES.length - 1; i >= 0; i--) {
			tabHost.setCurrentTab(i);
			assertEquals(CATEGORIES[i], tabHost.getCurrentTabTag());
			assertEquals(i, pager.getCurrentItem());
			ListView list = Host.page(activity, i);
			assertEquals(1, list.getCount());
			TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.feedItemText);
			assertEquals("story " + CATEGORIES[i], title.getText().toString());
		}

		// The reverse direction: moving the pager must also move the tab.
		pager.setCurrentItem(4);
		assertEquals(4, tabHost.getCurrentTab());
	}

	@Test
	public void startAndMenuRefreshStartTheNewsService() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String service = NewsFeedService.class.getName();
		// getNextStartedService removes the intent it returns, so the next check sees only the
		// intent sent by the refresh click.
		assertEquals(service, shadowOf(activity).getNextStartedService().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertEquals(service, shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void menuAboutShowsLegalAndInfoWithAClickableLink() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menu_about);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("About", shadowOf(dialog).getTitle().toString());
		TextView legal = dialog.findViewById(R.id.legal_text);
		assertTrue(legal.getText().toString().startsWith("The news titles, stories and images"));
		TextView info = dialog.findViewById(R.id.info_text);
		assertTrue(info.getText().toString().startsWith("Tamil news by category"));
		// The info text must be Spanned with exactly one URLSpan. LinkMovementMethod is what makes
		// that span respond to taps.
		Spanned text = (Spanned) info.getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("https://www.rssboard.org/rss-specification", links[0].getURL());
		assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
	}
}
