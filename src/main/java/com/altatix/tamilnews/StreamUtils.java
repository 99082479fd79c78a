/*
 * Small helpers: one copies a stream to its end in 1024-byte chunks, the other turns stored feed
 * HTML into plain display text.
 */
package com.altatix.tamilnews;

import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copies the whole input into the output; neither stream is closed.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int count;
		// read returns -1 only at end of stream. A short read writes just its count bytes, so no
		// stale buffer bytes leak into the output.
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
		}
	}

	/**
	 * Renders the HTML entities and tags of a stored feed text as plain text; a missing text is empty.
	 */
	@SuppressWarnings("deprecation")
	public static String toDisplayText(String text) {
		return text == null ? "" : Html.fromHtml(text).toString();
	}
}
