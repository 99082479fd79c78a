/*
 * Each step reads state left by the step before it. The test starts a local feed server, brings
 * the activity up, and pumps the main looper so background results land. It then reads the tab
 * labels and the first page's rows, and draws the window to a bitmap.
 */
package com.altatix.tamilnews;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs MainActivity under Robolectric against the sample feeds of stubs/feeds,
 * served on 127.0.0.1, then prints the tabs and the headlines and writes the screen to
 * target/main-screen.png. Not part of the test run; `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		try (FeedServer server = new FeedServer(new File("stubs/feeds"))) {
			// This runs before the activity is built, so whatever it stores in the application is
			// in place when MainActivity starts.
			server.pointFeeds(RuntimeEnvironment.getApplication(), "Google News");
			// setup() runs create, start, resume and visible, so views have sizes by the time the
			// screen is drawn.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Host.runStartedService();
			// The image loader works on its own threads and hands its results to the main thread.
			for (int i = 0; i < 20; i++) {
				// Twenty rounds of 100 ms give background work about two seconds, and idle() then
				// runs what it posted.
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}

			TabWidget tabs = activity.findViewById(android.R.id.tabs);
			for (int i = 0; i < tabs.getTabCount(); i++) {
				TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
				System.out.println("tab " + i + ": " + label.getText());
			}
			ListView list = Host.page(activity, 0);
			for (int i = 0; i < list.getCount(); i++) {
				// A null recycled view makes the adapter build a fresh row for each index.
				View row = list.getAdapter().getView(i, null, list);
				System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.feedItemText)).getText()
						+ " | " + ((TextView) row.findViewById(R.id.feedItemSource)).getText());
			}

			View screen = activity.getWindow().getDecorView();
			// createBitmap throws on a zero width or height, so the window must already be laid
			// out.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				// PNG is lossless, so the quality argument is ignored.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen: target/main-screen.png");
		}
	}
}
