package com.altatix.tamilnews;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One feed entry. It points back to its feed, and that feed is written into the parcel along with
 * the item, unless the feed lists the item: such an item is written by its feed, which links it
 * back when read.
 */
public class RssItem implements Parcelable, Comparable<RssItem> {
	
    private String title;
    private String link;
    private String pubDate;
    private String description;
    private String content;
    private String mediaLink;
    private RssFeed feed;

    public RssItem() {    	
    }
    
    /**
     * The keys must match writeToParcel. The feed is rebuilt through RssFeed.CREATOR.
     */
    public RssItem(Parcel in) {
    	Bundle bundle = in.readBundle(RssItem.class.getClassLoader());
    	title = bundle.getString("title");
    	link = bundle.getString("link");
    	pubDate = bundle.getString("pubDate");
    	description = bundle.getString("description");
    	content = bundle.getString("content");
    	mediaLink = bundle.getString("mediaLink");
    	feed = bundle.getParcelable("feed");
    }
    
	/**
	 * The comparison uses plain string order, not time order. For example, "Fri…" sorts before
	 * "Mon…". If either pubDate is null, the pair compares as equal.
	 */
	public int compareWith(RssItem newsItem) {
		if (getPubDate() != null && newsItem.getPubDate() != null) {
			return getPubDate().compareTo(newsItem.getPubDate());
		}
		return 0;
	}


	public String getTitle() {
		return title;
	}

	public void setFeed(RssFeed rssFeed) {
		feed = rssFeed;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	// RssItems sort by their pubDate strings
	@Override
	public int compareTo(RssItem newsItem) {
		return compareWith(newsItem);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getMediaLink() {
		return mediaLink;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMediaLink(String mediaLink) {
		this.mediaLink = mediaLink;
	}

    public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
        public RssItem createFromParcel(Parcel in) {
            return new RssItem(in);
        }

        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };

    // write the item fields into the parcel as a bundle
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key names mirror the Parcel constructor, so both must change together.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link", link);
        bundle.putString("pubDate", pubDate);
        bundle.putString("description", description);
        bundle.putString("content", content);
        bundle.putString("mediaLink", mediaLink);
        if (feed == null || !feed.getItems().contains(this)) {
            bundle.putParcelable("feed", feed);
        }
        dest.writeBundle(bundle);
    }
}
