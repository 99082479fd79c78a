/*
 * Lazily creates one NewsDatabase behind a synchronized singleton. It is built from the
 * application context, so the singleton never keeps an activity or service context alive.
 */
package com.altatix.tamilnews;

import android.content.Context;

/**
 * Hands out the one NewsDatabase of the process, so the service that stores the news and the
 * lists that show it work on the same database.
 */
public class DatabaseProvider {

	private static DatabaseProvider instance = null;
	private NewsDatabase newsDatabase = null;

	private DatabaseProvider(Context context) {
		newsDatabase = new NewsDatabase(context);
	}

	public static synchronized DatabaseProvider getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseProvider(context.getApplicationContext());
		}
		return instance;
	}

	public NewsDatabase getNewsDatabase() {
		return newsDatabase;
	}
}
