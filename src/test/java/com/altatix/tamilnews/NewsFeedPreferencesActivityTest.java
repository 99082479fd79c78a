/*
 * Opens the settings screen from the main menu and checks that ticking a source's checkbox
 * switches all of its feeds in the feed table and its row in the user table. It also checks that
 * leaving with back starts a news refresh.
 */
package com.altatix.tamilnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedPreferencesActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** How many enabled feeds the news refresh would read for the source. */
	private int activeFeeds(String source) {
		FeedConfigDatabase config = new FeedConfigDatabase(app);
		Cursor cursor = config.getActiveFeeds();
		int count = 0;
		while (cursor.moveToNext()) {
			// Rows are filtered by title here rather than in SQL, so a source with no enabled feed
			// counts 0.
			count += source.equals(cursor.getString(FeedConfigDatabase.COLUMN_TITLE)) ? 1 : 0;
		}
		cursor.close();
		config.close();
		return count;
	}

	private boolean sourceTicked(int id) {
		Cursor cursor = new UserFeedConfigDatabase(app).getFeedConfigs();
		// id is taken as 1-based: id 2 reads cursor position 1.
		cursor.moveToPosition(id - 1);
		boolean enabled = cursor.getInt(UserFeedConfigDatabase.COLUMN_ENABLED) > 0;
		cursor.close();
		return enabled;
	}

	@Test
	public void tickingASourceSwitchesItsFeedsAndBackRefreshesTheNews() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Discards the service intent recorded at launch, so the last check sees only the one sent
		// on leaving settings.
		shadowOf(app).getNextStartedService();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The settings activity is built from the intent recorded by the menu click, so it gets
		// the same extras the app sent.
		NewsFeedPreferencesActivity settings = Robolectric.buildActivity(NewsFeedPreferencesActivity.class, intent)
				.setup().get();

		ListView list = settings.findViewById(R.id.feedList);
		// Counts the rows actually laid out: five sources, with the second expected to start with
		// six enabled feeds.
		assertEquals(5, list.getChildCount());
		assertEquals("Dinamalar", ((TextView) list.getChildAt(1).findViewById(R.id.newsFeedTitle)).getText());
		assertEquals(6, activeFeeds("Dinamalar"));

		CheckBox dinamalar = list.getChildAt(1).findViewById(R.id.newsFeedEnabled);
		dinamalar.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Unticking the second source drops its enabled feeds to 0, while the first source keeps
		// all 7.
		assertEquals(0, activeFeeds("Dinamalar"));
		assertFalse(sourceTicked(2));
		assertEquals(7, activeFeeds("Google News"));

		CheckBox tamilMurasu = list.getChildAt(4).findViewById(R.id.newsFeedEnabled);
		// One click on the fifth row's box enables that source's 6 feeds, so it must have started
		// unticked.
		tamilMurasu.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, activeFeeds("Tamil Murasu"));
		assertTrue(sourceTicked(5));

		settings.onBackPressed();
		// The refresh on leaving is posted, so the looper is idled before the started service is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewsFeedService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
