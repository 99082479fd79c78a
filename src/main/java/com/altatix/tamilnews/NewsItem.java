/*
 * Holds the six strings of one story and carries them across a Parcel as a single Bundle under
 * fixed keys. Because fields are read by key rather than by position, a key missing on one side
 * comes back null instead of misaligning the others.
 */
package com.altatix.tamilnews;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored news row, passed to DetailsFragmentActivity as the "news_details" extra.
 */
public class NewsItem implements Parcelable {

	private String title;
	private String description;
	private String url;
	private String mediaUrl;
	private String date;
	private String source;

	/**
	 * Leaves every field null; callers fill in what they have through the setters.
	 */
	public NewsItem() {
	}

	/**
	 * The keys must match writeToParcel.
	 */
	public NewsItem(Parcel in) {
		// The bundle holds only strings, so no app class loader is needed to read it back.
		Bundle bundle = in.readBundle();
		title = bundle.getString("title");
		description = bundle.getString("description");
		url = bundle.getString("url");
		mediaUrl = bundle.getString("mediaUrl");
		date = bundle.getString("date");
		source = bundle.getString("source");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this static CREATOR to rebuild a NewsItem, for example when
	 * DetailsFragmentActivity reads its extra.
	 */
	public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
		public NewsItem createFromParcel(Parcel in) {
			return new NewsItem(in);
		}

		public NewsItem[] newArray(int size) {
			return new NewsItem[size];
		}
	};

	// write the item fields into the parcel as a bundle
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("description", description);
		bundle.putString("url", url);
		bundle.putString("mediaUrl", mediaUrl);
		bundle.putString("date", date);
		bundle.putString("source", source);
		dest.writeBundle(bundle);
	}
}
