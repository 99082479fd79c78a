/*
 * Lists the news rows of one category from the news database and opens a tapped row in
 * DetailsFragmentActivity. onCreateView registers the update receiver, queries a fresh cursor and
 * wraps it in NewsCursorAdapter; onDestroyView undoes both, so the two must stay paired each time
 * the view is rebuilt. The one cursor is read by the adapter when drawing rows, moved by
 * onListItemClick on a tap, and requeried by the receiver when news change.
 */
package com.altatix.tamilnews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows the stored news rows for one category. A receiver requeries the shared cursor whenever the
 * news-updated broadcast arrives.
 */
public class NewsListFragment extends ListFragment {
	
    /**
     * Stays null when the no-argument constructor is used, and is passed as is to queryByTag.
     */
    private String category = null; 
    
	private SimpleCursorAdapter adapter = null;
	private Cursor cursor = null;
	
	/**
	 * The hosting activity, kept so onDestroyView unregisters from the same context the receiver
	 * was registered on.
	 */
	private Context context = null;
	
	private NewsUpdateReceiver receiver = null;
	
    public NewsListFragment() {
    	super();
    }
    
    public NewsListFragment(String category) {
    	super();
    	this.category = category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	context = getActivity();
    	
    	// create intent filter
    	IntentFilter filter = new IntentFilter("com.altatix.tamilnews.news_updated");
    	// register our receiver for the news update broadcast message
    	receiver = new NewsUpdateReceiver();
    	// This registration is paired with the unregister in onDestroyView(). The field holds only the most
    	// recently registered receiver.
    	context.registerReceiver(receiver, filter);
    	
        // Runs on every view creation, and onDestroyView closes it, so each view gets its own open
        // cursor.
        cursor = DatabaseProvider.getInstance(context).getNewsDatabase().queryByTag(category);
        
        // we will dynamically control through the adapter view holder
        String[] from = new String[] {};
        // Empty mappings mean the base adapter binds no columns itself; NewsCursorAdapter.getView
        // fills every row.
        int[] to = new int[] {};

        adapter = new NewsCursorAdapter(context, R.layout.news_list_item, cursor, from, to);

        setListAdapter(adapter);
 
        // The adapter set above is held by ListFragment and attached once the default list view
        // built here exists.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    	// List positions map one to one onto cursor rows, so the tapped position selects the
    	// matching row.
    	cursor.moveToPosition(position);

    	NewsItem newsItem = new NewsItem();
    	newsItem.setTitle(cursor.getString(NewsDatabase.COLUMN_TITLE));
    	newsItem.setDescription(cursor.getString(NewsDatabase.COLUMN_DESCRIPTION));
    	newsItem.setUrl(cursor.getString(NewsDatabase.COLUMN_URL));
    	newsItem.setMediaUrl(cursor.getString(NewsDatabase.COLUMN_MEDIA_URL));
    	newsItem.setDate(cursor.getString(NewsDatabase.COLUMN_DATE));
    	newsItem.setSource(cursor.getString(NewsDatabase.COLUMN_SOURCE));
        
		Intent intent = new Intent();

		intent.setClass(getActivity(), DetailsFragmentActivity.class);	        
		// Passing an object through putExtra requires NewsItem to be Parcelable or Serializable.
		intent.putExtra("news_details", newsItem);
		startActivity(intent);
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	context.unregisterReceiver(receiver);
    	// onCreateView queries a new cursor when the view comes back.
    	cursor.close();
    }
    
    // custom adapter that binds each row through a view holder
    private static class NewsCursorAdapter extends SimpleCursorAdapter {

    	/**
    	 * Static, so all adapter instances share it; each constructor call reloads the font from
    	 * assets and replaces it.
    	 */
    	private static Typeface typeface = null;
    	/**
    	 * getView reads rows through this reference, which is the fragment's cursor, so a requery
    	 * there shows up here.
    	 */
    	private Cursor cursor = null;
		private LayoutInflater inflater = null;
		private ImageLoader imageLoader = null;
		
		public NewsCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			super(context, layout, c, from, to);
			cursor = c;
	    	// mContext is the base adapter's context, already set by the super call above.
	    	typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Bamini.ttf");
	    	inflater = LayoutInflater.from(context);
	    	imageLoader = ImageLoader.getInstance(context.getApplicationContext());
		}	    

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder = null;
	        
	    	if (convertView == null) {

	    		// The font is applied only here, so recycled rows keep it and are never reset.
	    		convertView = inflater.inflate(R.layout.news_list_item, null);
	            
	        	holder = new ViewHolder();
	        	holder.image = (ImageView) convertView.findViewById(R.id.feedItemImage);
	        	holder.title = (TextView) convertView.findViewById(R.id.feedItemText);
	        	holder.sourceText = (TextView) convertView.findViewById(R.id.feedItemSource);

	        	holder.title.setTypeface(typeface);
	        	convertView.setTag(holder);
	    	
	    	} else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	         // moveToPosition fails when the position is past the cursor's row count, for example
	         // after a requery shrank it.
	         if (!cursor.moveToPosition(position)) {
	             return null;
	         }
	         
	         if (holder.image != null) {
	        	 
	        	 String imageUrl = cursor.getString(NewsDatabase.COLUMN_MEDIA_URL);
	        	 
	        	 if ((imageUrl != null) && (imageUrl.length() > 0)) {
	        			 holder.image.setTag(imageUrl);
	        			 imageLoader.displayImage(imageUrl, holder.image);
		        	holder.image.setVisibility(View.VISIBLE);
		         } else {
		        	// A null or empty media URL hides the image so the row collapses to text only.
		        	holder.image.setVisibility(View.GONE);
	        	 
	        	 }
	         }

	         if (holder.title != null) {
	        	 holder.title.setText(StreamUtils.toDisplayText(cursor.getString(NewsDatabase.COLUMN_TITLE)));
	        	 
	        	 // Source "A" and date "B" give "A, B"; a null column appears as the word null.
	        	 String sourceTime = cursor.getString(NewsDatabase.COLUMN_SOURCE) + ", " + cursor.getString(NewsDatabase.COLUMN_DATE);
	        	 holder.sourceText.setText(sourceTime);
	         }

	         return convertView;
	    }

	    /**
	     * Caches the three child views on the row's tag, so findViewById runs once per inflated
	     * row, not on every redraw.
	     */
	    static class ViewHolder {
	    	ImageView image;
	        TextView title;
	        TextView sourceText;
    	}
    }

	// receiver that requeries the news cursor when news are updated
	private class NewsUpdateReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The cursor check covers a broadcast that arrives before onCreateView has queried it.
			if (intent.getAction().equals("com.altatix.tamilnews.news_updated") &&
					cursor != null) {
					// Requery reloads the rows in place, and the adapter watching this cursor
					// redraws the list.
					cursor.requery();
			}
		}
	}
}
