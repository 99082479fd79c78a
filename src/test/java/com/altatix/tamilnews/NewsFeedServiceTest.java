/*
 * Runs the news refresh against FeedServer copies of the feeds and checks what lands in the news
 * database. The tests cover stored fields and the choice of image, a broken feed that still lets
 * the refresh finish and clear old rows, awkward items stored without a crash, and a refresh with
 * no enabled feed. refresh() is the shared step: it requires the service to stop itself and the
 * update broadcast to be sent.
 */
package com.altatix.tamilnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same NewsDatabase the service writes into, fetched from the process singleton.
	 */
	private final NewsDatabase news = DatabaseProvider.getInstance(app).getNewsDatabase();

	/** Starts MainActivity, which starts the service, and runs the refresh to its end. */
	private NewsFeedService refresh() {
		// setup() only records the service intent; Host.runStartedService then runs the service
		// and its fetches to the end.
		Robolectric.buildActivity(MainActivity.class).setup();
		NewsFeedService service = Host.runStartedService();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.altatix.tamilnews.news_updated".equals(i.getAction())));
		return service;
	}

	@Test
	public void refreshStoresTheItemsOfTheEnabledFeeds() throws Exception {
		try (FeedServer server = new FeedServer(new File("stubs/feeds"))) {
			// Only the first source's feeds are enabled, and they point at stubs/feeds, so the
			// counts come from those stub files alone.
			server.pointFeeds(app, "Google News");
			refresh();

			Cursor cursor = news.queryByTag("headlines");
			assertEquals(3, cursor.getCount());
			cursor.moveToFirst();
			assertEquals("Google News", cursor.getString(NewsDatabase.COLUMN_SOURCE));
			assertEquals("சென்னையில் கனமழை", cursor.getString(NewsDatabase.COLUMN_TITLE));
			assertEquals("நகரின் பல பகுதிகளில் இரவு முழுவதும் மழை பெய்தது.", cursor.getString(NewsDatabase.COLUMN_DESCRIPTION));
			assertEquals("Tue, 15 Dec 2026 08:00:00 +0530", cursor.getString(NewsDatabase.COLUMN_DATE));
			// Links in the stubs are written with {base}, which the server replaces, so stored
			// URLs start with server.base.
			assertEquals(server.base + "story/1", cursor.getString(NewsDatabase.COLUMN_URL));
			// media:thumbnail, then the description's <img>, then none for an image of height 1
			assertEquals(server.base + "image.png", cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
			cursor.moveToNext();
			assertEquals(server.base + "image.png", cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
			cursor.moveToNext();
			assertEquals("", cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
			cursor.close();
			assertEquals(1, news.queryByTag("world").getCount());
		}
	}

	@Test
	public void failedFeedsCountAsDoneAndTheOldNewsIsStillWiped() throws Exception {
		// headlines.xml is cut off inside an item, so its parse fails; world.xml is a full copy of
		// the stub.
		Files.write(folder.newFile("headlines.xml").toPath(), "<rss><channel><item>".getBytes());
		Files.copy(new File("stubs/feeds/world.xml").toPath(), new File(folder.getRoot(), "world.xml").toPath());
		// An old headline row that must be gone afterward, showing the wipe happens even when the
		// only headlines feed fails.
		news.insertNews("Old", "old story", "headlines", "", "", "", "");
		try (FeedServer server = new FeedServer(folder.getRoot())) {
			server.pointFeeds(app, "Google News");
			refresh();
		}
		assertEquals(0, news.queryByTag("headlines").getCount());
		assertEquals(1, news.queryByTag("world").getCount());
	}

	@Test
	public void itemsWithoutQuotesTitleOrDescriptionAreStoredWithoutCrashing() throws Exception {
		// Three items: a quoted img src with height 80, which becomes the media URL; an unquoted
		// src with no title, which gives an empty media URL; and a title with no description.
		Files.write(folder.newFile("headlines.xml").toPath(), ("<rss><channel>"
				+ "<item><title>a</title><description><![CDATA[<img src=\"{base}image.png\" height=80>]]></description></item>"
				+ "<item><description><![CDATA[<img src={base}image.png>]]></description></item>"
				+ "<item><title>c</title></item>"
				+ "</channel></rss>").getBytes());
		try (FeedServer server = new FeedServer(folder.getRoot())) {
			server.pointFeeds(app, "Google News");
			refresh();
			Cursor cursor = news.queryByTag("headlines");
			cursor.moveToFirst();
			assertEquals(server.base + "image.png", cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
			cursor.moveToNext();
			assertEquals("", cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
			cursor.moveToNext();
			assertEquals("c", cursor.getString(NewsDatabase.COLUMN_TITLE));
			cursor.close();
		}
	}

	@Test
	public void withNoEnabledFeedTheNewsIsWipedAndStillReported() {
		news.insertNews("Old", "old story", "headlines", "", "", "", "");
		FeedConfigDatabase config = new FeedConfigDatabase(app);
		// Both sources are switched off, so there is nothing to fetch. refresh() still requires
		// the stop and the broadcast, and the old row must still be wiped.
		config.setFeedEnabled("Google News", false);
		config.setFeedEnabled("Dinamalar", false);
		refresh();
		assertEquals(0, news.queryByTag("headlines").getCount());
	}
}
