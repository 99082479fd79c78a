/*
 * Keeps the catalogue of news feeds in an SQLite table, seeded on creation with one row per source
 * and news section. Each row pairs a source title and a section tag with a feed URL and an enabled
 * flag. getActiveFeeds returns URL, title and tag of enabled rows, which the feed service reads
 * through the COLUMN_ indexes, and setFeedEnabled switches a whole source by its title.
 */
package com.altatix.tamilnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedConfigDatabase extends SQLiteOpenHelper {

	/**
	 * Cursor indexes that follow the column order of the SELECT in getActiveFeeds: URL at 0, title
	 * at 1, tag at 2.
	 */
	public static int COLUMN_URL = 0;
	public static int COLUMN_TITLE = 1;
	public static int COLUMN_TAG = 2;
	public static int COLUMN_ENABLED = 3;

	/**
	 * Section tags written into feedtag; the feed service copies them into each news item's tag,
	 * which NewsDatabase.queryByTag filters on.
	 */
	public static String CATEGORY_HEADLINES = "headlines";
	public static String CATEGORY_INDIA = "india";
	public static String CATEGORY_BUSINESS = "business";
	public static String CATEGORY_SPORTS = "sports";
	public static String CATEGORY_WORLD = "world";
	public static String CATEGORY_ENTERTAINMENT = "entertainment";
	public static String CATEGORY_POLITICS = "politics";

	public FeedConfigDatabase(Context context) {
		// Version 2: a device holding a lower version runs onUpgrade, which rebuilds and reseeds
		// the table.
		super(context, "news_feeds_config.db", null, 2);
	}

	/**
	 * Queries the database for the feed which are enabled and returns a cursor
	 * to the result
	 * 
	 * @return - Cursor of the result set
	 */
	public Cursor getActiveFeeds() {
		// Returns an open cursor the caller must close, as the feed service does. DISTINCT covers
		// the whole selected row, so only rows equal in URL, title and tag collapse into one.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db
				.rawQuery(
						"SELECT distinct(feedurl), feedtitle, feedtag from feed_urls where feedenabled=1",
						new String[] {});
		return cursor;
	}

	/**
	 * Takes the handle passed to onCreate instead of opening one, since it runs while the helper
	 * is still creating the database. The boolean is stored as 1 or 0, which the feedenabled=1
	 * filter in getActiveFeeds matches.
	 */
	public void insertFeed(SQLiteDatabase db, String title, String feedtag,
			String url, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("feedtitle", title);
		values.put("feedtag", feedtag);
		values.put("feedurl", url);
		values.put("feedenabled", enabled);
		db.insert("feed_urls", null, values);

	}

	/**
	 * Matches on feedtitle, so one call flips every section row of that source; a title with no
	 * rows changes nothing.
	 */
	public void setFeedEnabled(String title, boolean value) {
		ContentValues values = new ContentValues();
		values.put("feedenabled", value);
		SQLiteDatabase db = this.getWritableDatabase();
		db.update("feed_urls", values, "feedtitle=?", new String[] { title });
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableDeclaration = "create table if not exists feed_urls ( "
				+ "_id integer primary key autoincrement, "
				+ " feedtitle text, "
				+ " feedurl text, " + " feedtag text, "
				+ " feedenabled bool)";
		// The inserts after this seed 31 rows over five sources with differing sets of sections;
		// the first source (6 rows) and the last (7 rows) start enabled, giving 13 active feeds,
		// and the other three start disabled.
		db.execSQL(tableDeclaration);

		// Dinamalar Section Feeds
		insertFeed(db, "Dinamalar", CATEGORY_HEADLINES,
				"http://feeds.feedburner.com/dinamalar/Front_page_news", true);
		insertFeed(db, "Dinamalar", CATEGORY_WORLD,
				"http://rss.dinamalar.com/?cat=INL1", true);
		insertFeed(db, "Dinamalar", CATEGORY_BUSINESS,
				"http://rss.dinamalar.com/?cat=business1", true);
		insertFeed(db, "Dinamalar", CATEGORY_SPORTS,
				"http://rss.dinamalar.com/sportsnews.asp", true);
		insertFeed(db, "Dinamalar", CATEGORY_ENTERTAINMENT,
				"http://cinema.dinamalar.com/rss.php", true);
		insertFeed(db, "Dinamalar", CATEGORY_POLITICS,
				"http://rss.dinamalar.com/?cat=ara1", true);

		// Dinakaran Section Feeds
		insertFeed(db, "Dinakaran", CATEGORY_HEADLINES,
				"http://www.dinakaran.com/rss_news.asp?id=10", false);
		insertFeed(db, "Dinakaran", CATEGORY_WORLD,
				"http://www.dinakaran.com/rss_news.asp?id=13", false);
		insertFeed(db, "Dinakaran", CATEGORY_BUSINESS,
				"http://www.dinakaran.com/rss_news.asp?id=15", false);
		insertFeed(db, "Dinakaran", CATEGORY_SPORTS,
				"http://www.dinakaran.com/rss_news.asp?id=16", false);
		insertFeed(
				db,
				"Dinakaran",
				CATEGORY_ENTERTAINMENT,
				"http://cinema.dinakaran.com/cinema/Rss/RssCinebits.aspx",
				false);
		insertFeed(db, "Dinakaran", CATEGORY_POLITICS,
				"http://www.dinakaran.com/rss_news.asp?id=9", false);
		insertFeed(db, "Dinakaran", CATEGORY_INDIA,
				"http://www.dinakaran.com/rss_news.asp?id=26", false);

		// Malai Malar Section feeds
		insertFeed(db, "Malai Malar", CATEGORY_HEADLINES,
				"http://www.maalaimalar.com/SectionRSS/News/TopNews", false);
		insertFeed(db, "Malai Malar", CATEGORY_WORLD,
				"http://www.maalaimalar.com/SectionRSS/News/World", false);
		insertFeed(db, "Malai Malar", CATEGORY_SPORTS,
				"http://www.maalaimalar.com/SectionRSS/News/Sports", false);
		insertFeed(db, "Malai Malar", CATEGORY_ENTERTAINMENT,
				"http://www.maalaimalar.com/SectionRSS/Cinema/CinemaNews",
				false);
		insertFeed(db, "Malai Malar", CATEGORY_INDIA,
				"http://www.maalaimalar.com/SectionRSS/News/National", false);

		// Tamil Murasu Section Feeds
		insertFeed(db, "Tamil Murasu", CATEGORY_HEADLINES,
				"http://www.tamilmurasu.org/rss_Latest.asp", false);
		insertFeed(db, "Tamil Murasu", CATEGORY_WORLD,
				"http://www.tamilmurasu.org/rss_world.asp", false);
		insertFeed(db, "Tamil Murasu", CATEGORY_BUSINESS,
				"http://www.tamilmurasu.org/rss_business.asp", false);
		insertFeed(db, "Tamil Murasu", CATEGORY_SPORTS,
				"http://www.tamilmurasu.org/rss_sports.asp", false);
		insertFeed(db, "Tamil Murasu", CATEGORY_ENTERTAINMENT,
				"http://www.tamilmurasu.org/rss_cinema.asp", false);
		insertFeed(db, "Tamil Murasu", CATEGORY_INDIA,
				"http://www.tamilmurasu.org/rss_India.asp", false);

		// Google News Feeds
		insertFeed(db, "Google News", CATEGORY_HEADLINES,
				"https://news.google.com/?ned=ta_in&topic=h&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_WORLD,
				"https://news.google.com/?ned=ta_in&topic=w&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_BUSINESS,
				"https://news.google.com/?ned=ta_in&topic=b&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_SPORTS,
				"https://news.google.com/?ned=ta_in&topic=s&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_ENTERTAINMENT,
				"https://news.google.com/?ned=ta_in&topic=e&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_INDIA,
				"https://news.google.com/?ned=ta_in&topic=n&&output=rss", true);
		insertFeed(db, "Google News", CATEGORY_POLITICS,
				"https://news.google.com/?ned=ta_in&topic=p&&output=rss", true);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and reruns onCreate, so every flag changed through setFeedEnabled
		// returns to its seeded value.
		db.execSQL("drop table feed_urls");
		onCreate(db);
	}
}
