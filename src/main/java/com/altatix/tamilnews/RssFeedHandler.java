package com.altatix.tamilnews;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This SAX handler builds an RssFeed. Closing tags fill the channel fields until the first item
 * starts, and fill the current item after that.
 */
public class RssFeedHandler extends DefaultHandler {

	private RssFeed feed = null;
	private RssItem item = null;

	private StringBuilder text = null;
	/**
	 * Set true once an item's closing tag is seen, so later closing tags no longer write into that
	 * item. Reset on the next item start.
	 */
	private boolean itemEnded = false;

	public RssFeed getFeed() {
		return feed;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// One element's text may arrive over several calls, so it accumulates here until the
		// element ends.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// The elements build up the  RssFeed. First we end the channel level elements
		if (feed != null && item == null) {

			// Extract the element content for the given channel.
			if (localName.equalsIgnoreCase("title")) {
				feed.setTitle(text.toString().trim());
			} else if(localName.equalsIgnoreCase("link")) {
				feed.setLink(text.toString().trim());
			} else if(localName.equalsIgnoreCase("language")) {
				feed.setLanguage(text.toString().trim());
			} if(localName.equalsIgnoreCase("description")) {
				feed.setDescription(text.toString().trim());
			} 

			// Cleared after every closing tag so text does not carry over into the next element.
			text.setLength(0);

			// We now end the item elements
		} else if (item != null && !itemEnded) {
			// Extract the element content for the given item.
			if (localName.equalsIgnoreCase("title")) {
				item.setTitle(text.toString().trim());
			} else if(localName.equalsIgnoreCase("link")) {
				item.setLink(text.toString().trim());
			} else if(localName.equalsIgnoreCase("pubDate")) {
				item.setPubDate(text.toString().trim());
			} if(localName.equalsIgnoreCase("description")) {
				item.setDescription(text.toString().trim());
			} else if(localName.equalsIgnoreCase("content")) {
				item.setContent(text.toString().trim());
			} else if (localName.equalsIgnoreCase("item")) {
				itemEnded = true;
			}

			text.setLength(0);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Create new storage for the RSS feed
		feed = new RssFeed();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// the <item> element creates a new RssItem object
		if (localName.equalsIgnoreCase("item") && feed != null) {
			item = new RssItem();
			item.setFeed(feed);
			feed.addItem(item);
			text.setLength(0);
			itemEnded = false;
		}

		// The thumbnail URL comes from the "url" attribute, not from element text.
		if (localName.equalsIgnoreCase("thumbnail") && item != null) {
			item.setMediaLink(attributes.getValue("url"));
		}

	}
}
