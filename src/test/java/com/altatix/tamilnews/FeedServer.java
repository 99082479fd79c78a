/*
 * Starts a JDK HttpServer in the constructor and keeps serving until close, so tests hold it in
 * try-with-resources. pointFeeds rewrites the app's feed table so that a refresh fetches from this
 * server rather than the network.
 */
package com.altatix.tamilnews;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Serves the files of one folder on 127.0.0.1 in place of the news sites; "{base}" in a served
 * .xml file becomes this server's address. A missing file answers 404.
 */
class FeedServer implements AutoCloseable {

	final String base;
	private final HttpServer server;

	FeedServer(File folder) throws IOException {
		// Port 0 lets the system pick a free port. base is read from the bound address afterward,
		// so two servers don't need to agree on a port.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			// The request path is resolved under folder; /headlines.xml maps to
			// folder/headlines.xml.
			File file = new File(folder, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			if (body != null && file.getName().endsWith(".xml")) {
				body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
						.getBytes(StandardCharsets.UTF_8);
			}
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	/**
	 * Points every feed of the app's settings at this server as <base><category>.xml, and leaves
	 * only the feeds of the given source enabled.
	 */
	void pointFeeds(Context context, String source) {
		FeedConfigDatabase config = new FeedConfigDatabase(context);
		// Each row's URL becomes base followed by its feedtag and .xml, for example base plus
		// world.xml. feedenabled is set to the result of feedtitle = source, so it is 1 for that
		// source's rows and 0 for every other row.
		config.getWritableDatabase().execSQL(
				"update feed_urls set feedurl = ? || feedtag || '.xml', feedenabled = (feedtitle = ?)",
				new Object[] { base, source });
		config.close();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
