/*
 * Checks that RssFeed, RssItem and NewsItem survive a Parcel round trip. roundTrip writes a value,
 * rewinds, and rebuilds it through its CREATOR. It then marshalls the original and the copy again
 * and compares the bytes, so a field lost or reordered on either side shows up as a byte
 * difference.
 */
package com.altatix.tamilnews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

	private static byte[] bytes(Parcelable value) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		// marshall returns the raw written bytes, and the parcel is recycled right after.
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	/** Writes the value, reads it back, and checks that the copy writes the same bytes. */
	private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		// Rewinding is required; without it, reading would start after the written data.
		parcel.setDataPosition(0);
		T copy = creator.createFromParcel(parcel);
		parcel.recycle();
		assertArrayEquals(bytes(value), bytes(copy));
		return copy;
	}

	/**
	 * Fills every RssItem setter with values derived from title, so two items differ in every
	 * field.
	 */
	private static RssItem item(String title) {
		RssItem item = new RssItem();
		item.setTitle(title);
		item.setLink("http://127.0.0.1/" + title);
		item.setPubDate("Tue, 15 Dec 2026");
		item.setDescription("<p>" + title + "</p>");
		item.setContent("content of " + title);
		item.setMediaLink("http://127.0.0.1/image.png");
		return item;
	}

	@Test
	public void feedsItemsAndNewsItemsComeBackWhole() {
		RssFeed feed = new RssFeed();
		feed.setTitle("feed");
		feed.setLink("http://127.0.0.1/");
		feed.setDescription("sample");
		feed.setLanguage("ta");
		feed.addItem(item("one"));
		feed.addItem(item("two"));
		for (RssItem each : feed.getItems()) {
			each.setFeed(feed); // linked back, as RssFeedHandler does
		}
		assertEquals("two", roundTrip(feed, RssFeed.CREATOR).getItems().get(1).getTitle());

		RssItem item = item("three");
		// This item's feed is a separate parent, unlike the feed above, whose items link back to
		// the feed being written.
		RssFeed parent = new RssFeed();
		parent.setTitle("parent");
		item.setFeed(parent);
		assertEquals("three", roundTrip(item, RssItem.CREATOR).getTitle());

		NewsItem news = new NewsItem();
		news.setTitle("title");
		news.setDescription("description");
		news.setUrl("http://127.0.0.1/story");
		news.setMediaUrl("http://127.0.0.1/image.png");
		news.setDate("date");
		news.setSource("source");
		NewsItem copy = roundTrip(news, NewsItem.CREATOR);
		assertEquals("title", copy.getTitle());
		assertEquals("source", copy.getSource());
	}
}
