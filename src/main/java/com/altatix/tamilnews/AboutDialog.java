/*
 * Shows an about dialog whose two text views are filled from raw resources: one as plain text, the
 * other parsed as HTML with links made clickable. The constructor stores its context in a static
 * field that the static readRawText reads, so a dialog must be constructed before readRawText is
 * called.
 */
package com.altatix.tamilnews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AboutDialog extends Dialog {

	private static Context context = null;

	public AboutDialog(Context context) {
		super(context);
		AboutDialog.context = context;
		setTitle(R.string.about);
	}
	
	/**
	 * Reads the raw resource line by line and joins the lines with no separator, so line breaks
	 * are not kept; returns null if reading fails.
	 */
	public static String readRawText(int id) {
		InputStream istream = context.getResources().openRawResource(id);
		InputStreamReader iReader = new InputStreamReader(istream);
		BufferedReader reader = new BufferedReader(iReader);
		StringBuilder sbuilder = new StringBuilder();
		String result = null;
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sbuilder.append(line);
			}
			result = sbuilder.toString();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about);
		TextView tvLegal = (TextView)findViewById(R.id.legal_text);
		tvLegal.setText(readRawText(R.raw.legal));
		TextView tv = (TextView)findViewById(R.id.info_text);
		CharSequence text = Html.fromHtml(readRawText(R.raw.info));
		tv.setText(text);
		Linkify.addLinks(tv, Linkify.ALL);
	}
}
