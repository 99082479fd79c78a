/*
 * Fills the details screen from the parcelled NewsItem in the launching intent, rendering the HTML
 * in the title and description for display.
 */
package com.altatix.tamilnews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the NewsItem passed as the "news_details" extra. The link view turns the story's URL
 * into a clickable link (autoLink in the layout).
 */
public class DetailsFragmentActivity extends FragmentActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);

		NewsItem newsItem = getIntent().getParcelableExtra("news_details");

		TextView title = (TextView) findViewById(R.id.detailsTitle);
		// toDisplayText turns a null title into an empty string, so an item without a title still
		// opens.
		title.setText(StreamUtils.toDisplayText(newsItem.getTitle()));
		TextView source = (TextView) findViewById(R.id.detailsSource);
		source.setText(newsItem.getSource() + ", " + newsItem.getDate());

		// As in the news list, the image is hidden when the item has no media URL.
		ImageView image = (ImageView) findViewById(R.id.detailsImage);
		String mediaUrl = newsItem.getMediaUrl();
		if (mediaUrl != null && mediaUrl.length() > 0) {
			// The loader is given the application context rather than this activity.
			ImageLoader.getInstance(getApplicationContext()).displayImage(mediaUrl, image);
		} else {
			image.setVisibility(View.GONE);
		}

		TextView description = (TextView) findViewById(R.id.detailsDescription);
		// A null description becomes an empty string before parsing. The spanned result is set
		// directly, not converted to plain text, so tags such as bold keep their styling.
		description.setText(Html.fromHtml(newsItem.getDescription() == null ? "" : newsItem.getDescription()));
		TextView link = (TextView) findViewById(R.id.detailsLink);
		link.setText(newsItem.getUrl());
	}
}
