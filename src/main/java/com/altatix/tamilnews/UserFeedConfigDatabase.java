/*
 * Keeps the user's per-source settings in an SQLite table, one row per source with a display title
 * and an enabled flag. It is seeded with five sources whose titles match those in
 * FeedConfigDatabase, with the same two enabled; getFeedConfigs lists the rows and setFeedEnabled
 * toggles one by id.
 */
package com.altatix.tamilnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserFeedConfigDatabase extends SQLiteOpenHelper {

	/**
	 * Indexes into the cursor from getFeedConfigs, which selects _id, displaytitle and feedenabled
	 * in that order.
	 */
	public static int COLUMN_ID = 0;
	public static int COLUMN_DISPLAY_TITLE = 1;
	public static int COLUMN_ENABLED = 2;
	public static int COLUMN_FEED_TITLE = 3;

	public UserFeedConfigDatabase(Context context) {
		super(context, "news_feeds_user_config.db", null, 1);
	}
	
	public Cursor getFeedConfigs() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT _id, displaytitle, feedenabled from feed_user_config",
				new String[] {});
		return cursor;
	}

	/**
	 * Updates the row whose _id equals ID; an id with no row changes nothing. The value is stored
	 * as 1 or 0.
	 */
	public void setFeedEnabled(int ID, boolean value) {
		ContentValues values = new ContentValues();
		values.put("feedenabled", value);
		SQLiteDatabase db = this.getWritableDatabase();
		db.update("feed_user_config", values, "_id=" + ID , null);
	}

	public void insertFeedConfig(SQLiteDatabase db, String feedTitle, String displayTitle,
			String feedTag, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put("feedtitle", feedTitle);
		values.put("displaytitle", displayTitle);
		values.put("feedenabled", enabled);
		values.put("feedtag", feedTag);
		db.insert("feed_user_config", null, values);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableDeclaration = "create table if not exists feed_user_config ( "
				+ "_id integer primary key autoincrement, "
				+ " feedtitle text, "
				+ " displaytitle text, "
				+ " feedenabled bool, "
				+ " feedtag text)";
		db.execSQL(tableDeclaration);

		insertFeedConfig(db, "Google News", "Google News", "Google News", true);
		insertFeedConfig(db, "Dinamalar", "Dinamalar", "Dinamalar", true);
		insertFeedConfig(db, "Dinakaran", "Dinakaran", "Dinakaran", false);
		insertFeedConfig(db, "Malai Malar", "Malai Malar", "Malai Malar", false);
		insertFeedConfig(db, "Tamil Murasu", "Tamil Murasu", "Tamil Murasu", false);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and reseeds the table, so user choices return to the seeded defaults.
		db.execSQL("drop table feed_user_config");
		onCreate(db);
	}


}
