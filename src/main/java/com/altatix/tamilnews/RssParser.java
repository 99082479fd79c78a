/*
 * Downloads an RSS document from a URL and parses it with SAX into an RssFeed built by
 * RssFeedHandler. Network and parse failures surface as IOException or SAXException.
 */
package com.altatix.tamilnews;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RssParser {

	public static RssFeed parse(URL url) throws IOException, SAXException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// RssFeedHandler matches on localName, which only a namespace-aware parser fills in.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			// external entities resolve to empty content
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			RssFeedHandler handler = new RssFeedHandler();

			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			// Timeouts are in milliseconds: 5 seconds to connect, 10 seconds between reads.
			conn.setReadTimeout(10000);
			InputSource is = new InputSource(conn.getInputStream());

			xr.setContentHandler(handler);
			try {
				xr.parse(is);
			} finally {
				// Runs even when parse throws, so the connection stream is released on every path.
				is.getByteStream().close();
			}

			// The handler creates the feed at startDocument, so a completed parse returns a
			// non-null feed.
			return handler.getFeed();
		} catch (ParserConfigurationException e ) {
			// Wrapping keeps the thrown types to the two the method declares.
			throw new SAXException(e);
		} catch (IOException ie) {
			throw new IOException(ie);
		}
	}
}
