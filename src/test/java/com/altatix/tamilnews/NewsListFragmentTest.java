/*
 * Tests of one category page of the main screen: row text and source line, requerying when the
 * update broadcast arrives, image loading from FeedServer through ImageLoader's pool, the
 * placeholder left by failed or superseded loads, and opening details from a tap. Rows are
 * inserted directly into the shared NewsDatabase, which each test empties first.
 */
package com.altatix.tamilnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final NewsDatabase news = DatabaseProvider.getInstance(app).getNewsDatabase();

	@Before
	public void clearNews() {
		// Emptying the table makes each page's count depend only on this test's own inserts.
		news.clearNews();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pageListsItsCategoryWithSourceAndDateAndRequeriesOnUpdate() {
		// The title holds entities and a tag, so the row must show them rendered rather than raw.
		news.insertNews("Src", "&quot;First&quot; <b>story</b>", "headlines", "", "Mon, 14 Dec", "link", "");
		news.insertNews("Src", "world story", "world", "", "Mon, 14 Dec", "link", "");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = Host.page(activity, 0);

		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("\"First\" story", text(row, R.id.feedItemText));
		assertEquals("Src, Mon, 14 Dec", text(row, R.id.feedItemSource));
		// An empty media URL hides the row image.
		assertEquals(View.GONE, row.findViewById(R.id.feedItemImage).getVisibility());

		news.insertNews("Src", "second story", "headlines", "", "Tue, 15 Dec", "link", "");
		// The broadcast is sent by hand in place of the service. Idling the looper delivers it, so
		// the list requeries and counts 2.
		app.sendBroadcast(new Intent("com.altatix.tamilnews.news_updated"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
	}

	@Test
	public void rowShowsTheImageServedForIt() throws Exception {
		try (FeedServer server = new FeedServer(new File("stubs/feeds"))) {
			// The query string keeps this URL distinct from the other image.png URLs used in these
			// tests.
			news.insertNews("Src", "story", "headlines", "", "date", "link", server.base + "image.png?row");
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ImageView image = Host.page(activity, 0).getChildAt(0).findViewById(R.id.feedItemImage);

			// The image loads on a background thread. The test polls for up to 100 rounds of 50
			// ms, about 5 seconds, and idles the main looper each round so the posted bitmap can
			// be set.
			for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, image.getVisibility());
			// The stub image.png is expected to decode 120 pixels wide.
			assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void failedOrReboundLoadsLeaveThePlaceholder() throws Exception {
		try (FeedServer server = new FeedServer(new File("stubs/feeds"))) {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ImageLoader loader = ImageLoader.getInstance(app);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) loader.executor;
			// The completed-task count before the loads is the baseline. Three loads are started,
			// so the wait below ends once three more tasks have finished.
			long done = pool.getCompletedTaskCount();

			ImageView failed = new ImageView(activity);
			loader.displayImage(server.base + "missing.png", failed);
			ImageView rebound = new ImageView(activity);
			loader.displayImage(server.base + "image.png?rebound", rebound);
			// A second URL is bound to the same view right after the first. Whichever load
			// finishes first, the view must end on the placeholder.
			loader.displayImage(server.base + "missing.png?rebound", rebound);

			for (int i = 0; i < 100 && pool.getCompletedTaskCount() < done + 3; i++) {
				Thread.sleep(50);
			}
			// One idle after the pool drains delivers everything the loads posted to the main
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(R.drawable.noimage, shadowOf(failed.getDrawable()).getCreatedFromResId());
			assertEquals(R.drawable.noimage, shadowOf(rebound.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingARowOpensItsDetails() {
		news.insertNews("Src", "tapped story", "headlines", "<b>Bold</b> text", "date", "http://127.0.0.1/story", "");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = Host.page(activity, 0);
		// Clicking position 0 must record an intent for DetailsFragmentActivity that carries the
		// row as a NewsItem.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(DetailsFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("tapped story", ((NewsItem) intent.getParcelableExtra("news_details")).getTitle());
		// The recorded intent is replayed into a real DetailsFragmentActivity to check what it
		// renders.
		View details = Robolectric.buildActivity(DetailsFragmentActivity.class, intent).setup().get()
				.getWindow().getDecorView();
		assertEquals("tapped story", text(details, R.id.detailsTitle));
		assertEquals("Src, date", text(details, R.id.detailsSource));
		assertEquals("Bold text", text(details, R.id.detailsDescription));
		assertEquals(View.GONE, details.findViewById(R.id.detailsImage).getVisibility());
		TextView link = details.findViewById(R.id.detailsLink);
		// spans[0] exists only if the plain URL text was turned into a link.
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals("http://127.0.0.1/story", spans[0].getURL());

		// An item with only a title leaves source, date, description, URL and media URL null.
		// Building the screen from it must not throw.
		NewsItem titleOnly = new NewsItem();
		titleOnly.setTitle("title only");
		Robolectric.buildActivity(DetailsFragmentActivity.class, new Intent().putExtra("news_details", titleOnly)).setup();
	}
}
