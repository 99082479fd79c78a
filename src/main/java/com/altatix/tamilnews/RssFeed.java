/*
 * Parcelable holder for one RSS channel's title, link, description, language and item list, filled
 * by RssFeedHandler through the setters and addItem during parsing. Parceling writes all fields
 * into one Bundle; reading builds each item from its own parcel, then points it back at the new
 * feed, because RssItem leaves out a feed that lists it.
 */
package com.altatix.tamilnews;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RssFeed implements Parcelable {
	
    private ArrayList<RssItem> items;
    private String title;
    private String link;
    private String description;
    private String language;

    public RssFeed() {
        // The no-argument path always starts with an empty list, so addItem can be called at once.
        items = new ArrayList<RssItem>();
    }

    /**
     * The keys must match writeToParcel. A missing "rssItems" key leaves items null, and linking
     * them back then throws.
     */
    public RssFeed(Parcel in) {
    	Bundle bundle = in.readBundle(RssFeed.class.getClassLoader());
    	title = bundle.getString("title");
    	link = bundle.getString("link");
    	description = bundle.getString("description");
    	language = bundle.getString("language");
    	items = bundle.getParcelableArrayList("rssItems");
    	// The items were written without their feed, which is this one.
    	for (RssItem item : items) {
    		item.setFeed(this);
    	}
    }
    
    public ArrayList<RssItem> getItems() {
        return items;
    }
    
    /**
     * Package-private so the parser handler in this package can append items as each item element
     * starts.
     */
    void addItem(RssItem item) {
        items.add(item);
    }
    

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<RssFeed> CREATOR = new Parcelable.Creator<RssFeed>() {
        public RssFeed createFromParcel(Parcel in) {
            return new RssFeed(in);
        }

        public RssFeed[] newArray(int size) {
            return new RssFeed[size];
        }
    };

    // write the feed fields into the parcel as a bundle
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link", link);
        bundle.putString("description", description);
        bundle.putString("language", language);
        // Each item goes through its own writeToParcel, which omits this feed since the feed lists
        // it.
        bundle.putParcelableArrayList("rssItems", items);
        dest.writeBundle(bundle);
    }
}
