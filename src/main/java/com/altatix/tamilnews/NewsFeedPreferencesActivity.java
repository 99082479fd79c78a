/*
 * Lists each feed from UserFeedConfigDatabase with its title and an enabled checkbox. Toggling a
 * box writes the new state to UserFeedConfigDatabase by row id and to FeedConfigDatabase by
 * display title, then requeries the cursor so the list redraws. Leaving with the back button
 * broadcasts the feed-config-updated action, which MainActivity turns into a NewsFeedService
 * start. The helper and cursor opened in onCreate are closed in onDestroy.
 */
package com.altatix.tamilnews;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

public class NewsFeedPreferencesActivity extends Activity {

	private UserFeedConfigDatabase dbHelper = null;
	private SimpleCursorAdapter feedAdapter = null;
	/**
	 * This one cursor backs the adapter and is also read and requeried by the checkbox listener.
	 */
	private Cursor feedCursor = null;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Notify receivers that feed configuration has been updated
		Intent intent = new Intent("com.altatix.tamilnews.news_feed_config_updated");
		// The broadcast goes out only on back; leaving the screen any other way sends none.
		sendBroadcast(intent);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_feed_preferences);
		
		// Open database
		dbHelper = new UserFeedConfigDatabase(getBaseContext());
		feedCursor = dbHelper.getFeedConfigs();
		
		final ListView listView = (ListView) findViewById(R.id.feedList);
		// Each column maps to the view at the same index in the to array: the display title goes
		// to the title view and the enabled flag goes to the checkbox.
		String from[] = {"displaytitle", 
				"feedenabled"};
		int to[] = {R.id.newsFeedTitle, R.id.newsFeedEnabled};
		feedAdapter = new SimpleCursorAdapter(this,
				R.layout.news_feed_preferences_item,
				feedCursor,
				from,
				to);
		
		feedAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder () {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {			
				boolean viewValueSet = false;
				
				// Only the enabled column is bound here; returning false for the title lets the
				// adapter set its text as usual.
				if (columnIndex == UserFeedConfigDatabase.COLUMN_ENABLED) {
					CheckBox cb = (CheckBox) view;
					// The old listener is removed before setChecked, so a recycled checkbox being
					// refilled does not write a change to the database.
					cb.setOnCheckedChangeListener(null);
					// A stored value of 1 shows as checked and 0 as unchecked.
					boolean enabled = cursor.getInt(UserFeedConfigDatabase.COLUMN_ENABLED) > 0;
					cb.setChecked(enabled);
					cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Update checkbox (feed enabled) in both the user feed config database
							// and the news feed config database
							
							// user feed config database
							int itemPosition = listView.getPositionForView(buttonView);
							// Rows are recycled, so the row is found from the checkbox's list
							// position instead of the cursor's current row.
							feedCursor.moveToPosition(itemPosition);
							int id = feedCursor.getInt(UserFeedConfigDatabase.COLUMN_ID);
							String feedDisplayTitle = feedCursor.getString(UserFeedConfigDatabase.COLUMN_DISPLAY_TITLE); 
							dbHelper.setFeedEnabled(id, isChecked);							
							
							// news feed config database
							FeedConfigDatabase newsDbHelper = new FeedConfigDatabase(getBaseContext());
							// FeedConfigDatabase is matched by display title rather than by id.
							newsDbHelper.setFeedEnabled(feedDisplayTitle, isChecked);
							newsDbHelper.close();
							
							// Refresh cursor to reflect the change in feed enabled status
							feedCursor.requery();
						}
					});
					viewValueSet = true;
				}
				
				return viewValueSet;
			}
		});
		
		listView.setAdapter(feedAdapter);		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		feedCursor.close();
		dbHelper.close();
	}
}
