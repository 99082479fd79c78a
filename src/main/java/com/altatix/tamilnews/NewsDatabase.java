/*
 * Stores fetched news items in one SQLite table and returns them by section tag. Items are
 * inserted one at a time, cleared all at once, and read through a cursor whose columns follow
 * columnNames.
 */
package com.altatix.tamilnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDatabase extends SQLiteOpenHelper {

	/**
	 * Cursor indexes into queryByTag results, matching the order of columnNames.
	 */
	public static int COLUMN_ID = 0;
	public static int COLUMN_SOURCE = 1;
	public static int COLUMN_TITLE = 2;
	public static int COLUMN_TAG = 3;
	public static int COLUMN_DESCRIPTION = 4;
	public static int COLUMN_DATE = 5;
	public static int COLUMN_URL = 6;
	public static int COLUMN_MEDIA_URL = 7;
	private String[] columnNames = { "_id", "news_source", "news_title",
			"news_tag", "news_description", "news_date", "news_url",
			"news_media_url" };

	public NewsDatabase(Context context) {
		super(context, "news.db", null, 1);
	}

	/**
	 * Returns every item whose tag equals the given one, in no defined order; the caller closes
	 * the cursor.
	 */
	public Cursor queryByTag(String tag) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("news", columnNames, "news_tag =?",
				new String[] { tag }, null, null, null);
		return cursor;
	}

	/**
	 * Deletes all rows but keeps the table; autoincrement ids continue from where they were.
	 */
	public void clearNews() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from news");
	}

	/**
	 * Opens the writable database and inserts one row per call; a null argument is stored as NULL.
	 */
	public void insertNews(String source, String title, String tag,
			String desc, String date, String url, String mediaUrl) {
		ContentValues values = new ContentValues();
		values.put("news_source", source);
		values.put("news_title", title);
		values.put("news_tag", tag);
		values.put("news_description", desc);
		values.put("news_date", date);
		values.put("news_url", url);
		values.put("news_media_url", mediaUrl);
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("news", null, values);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db;
		try {
			db = super.getReadableDatabase();
		} catch (SQLiteException e) {
			db = SQLiteDatabase.openDatabase("news.db",
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db;
		try {
			db = super.getWritableDatabase();
		} catch (SQLiteException e) {
			db = SQLiteDatabase.openDatabase("news.db",
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableDeclaration = "create table if not exists news ( "
				+ "_id integer primary key autoincrement, "
				+ " news_source text, " + " news_title text, "
				+ " news_tag text, " + " news_description text, "
				+ " news_date text, " + " news_url text, "
				+ " news_media_url text)";
		db.execSQL(tableDeclaration);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table, discarding all stored items.
		db.execSQL("drop table news");
		onCreate(db);
	}
}
