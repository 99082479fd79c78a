/*
 * Refreshes the stored news once when the service is created: it reads the enabled feeds, starts
 * one background fetch per feed, and saves each parsed feed into the news table as its fetch
 * finishes. The counters shared by all tasks decide when old items are cleared and when the
 * refresh is done, at which point it broadcasts the news_updated action and stops itself.
 */
package com.altatix.tamilnews;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class NewsFeedService extends Service {

	private Context appContext = null;
	private int totalFeeds = 0;
	/**
	 * Fetches not yet saved; only onPostExecute decrements it, and that runs on the main thread,
	 * so tasks never change it at the same time.
	 */
	private int pendingFeeds = 0;

	private void loadFeeds() {
		pendingFeeds = 0;
		totalFeeds = 0;
		ArrayList<FeedSource> feedList = new ArrayList<FeedSource>();
		FeedConfigDatabase config = new FeedConfigDatabase(this);
		Cursor cursor = config.getActiveFeeds();
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				FeedSource feed = new FeedSource();
				feed.url = cursor.getString(FeedConfigDatabase.COLUMN_URL);
				feed.title = cursor.getString(FeedConfigDatabase.COLUMN_TITLE);
				feed.tag = cursor.getString(FeedConfigDatabase.COLUMN_TAG);
				feedList.add(feed);
				cursor.moveToNext();
				pendingFeeds++;
				totalFeeds++;
			}
			cursor.close();
			config.close();

			for (FeedSource feed : feedList) {
				// Started only after both counters are final, so the first task to finish sees
				// pendingFeeds equal to totalFeeds.
				new FeedFetchTask().execute(new String[] { feed.url, feed.title, feed.tag });
			}
		} else {
			// no enabled feeds: clear stored news and report the update
			DatabaseProvider.getInstance(this).getNewsDatabase().clearNews();
			cursor.close();
			config.close();
			Intent newsIntent = new Intent(
					"com.altatix.tamilnews.news_updated");
			sendBroadcast(newsIntent);
			stopSelf();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		loadFeeds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private class FeedFetchTask extends AsyncTask {
		private String feedUrl;
		private String feedTitle;
		private String feedTag;

		private String extractImageUrl(String description) {
			String imgUrl = "";
			if (description != null && description.contains("<img ")) {
				String s = description.substring(description.indexOf("<img "));
				imgUrl = s.substring(s.indexOf("src=") + 5);
				int index = imgUrl.indexOf("'");
				if (index == -1) {
					index = imgUrl.indexOf("\"");
				}
				// A src with no closing quote gives no URL.
				imgUrl = index == -1 ? "" : imgUrl.substring(0, index);
				if (imgUrl.startsWith("//")) {
					imgUrl = "http:" + imgUrl;
				}
				String height = s.substring(s.indexOf("height=") + 8);
				index = height.indexOf("'");
				if (index == -1) {
					index = height.indexOf("\"");
				}
				// A height with no closing quote is not taken as 1.
				height = index == -1 ? "" : height.substring(0, index);
				if (height.equals("1")) {
					imgUrl = "";
				}
			}
			return imgUrl;
		}

		/**
		 * Runs on the background thread; stores the three params in the task's fields for
		 * saveFeedItems and returns null when the URL is malformed or fetching or parsing fails.
		 */
		protected RssFeed parseFeed(String... params) {
			feedUrl = params[0];
			feedTitle = params[1];
			feedTag = params[2];
			RssFeed feed = null;
			try {
				URL url = new URL(feedUrl);
				feed = RssParser.parse(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return feed;
		}

		protected void saveFeedItems(RssFeed feed) {
			// This is true only for the first task to finish, failed or not, so old items are
			// wiped once per refresh, before anything new is inserted.
			if (pendingFeeds == totalFeeds) {
				// clear existing items in the database
				DatabaseProvider.getInstance(appContext).getNewsDatabase().clearNews();
			}

			// A failed feed inserts nothing but still counts down below, so one failure cannot
			// stop the refresh from finishing.
			if (feed != null) {
				for (RssItem item : feed.getItems()) {
					String mediaUrl = item.getMediaLink();
					// Without a media link, the first image in the description is used.
					if (mediaUrl == null || mediaUrl.length() <= 0) {
						mediaUrl = extractImageUrl(item.getDescription());
					}
					DatabaseProvider.getInstance(appContext).getNewsDatabase().insertNews(feedTitle,
							item.getTitle(), feedTag, item.getDescription(),
							item.getPubDate(), item.getLink(), mediaUrl);
				}
			}
			pendingFeeds--;
			// Reached once per refresh, by the last task to finish.
			if (pendingFeeds == 0) {
				Intent newsIntent = new Intent(
						"com.altatix.tamilnews.news_updated");
				sendBroadcast(newsIntent);
				stopSelf();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return parseFeed((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			saveFeedItems((RssFeed) result);
		}
	}

	private class FeedSource {
		String url;
		String title;
		String tag;
	}
}
