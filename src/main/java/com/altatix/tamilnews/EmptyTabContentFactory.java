/*
 * Supplies a tab host with a new empty View, built from the stored context, as the content of
 * every tab whatever its tag.
 */
package com.altatix.tamilnews;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class EmptyTabContentFactory implements TabHost.TabContentFactory {

	private Context context = null;
	
	public EmptyTabContentFactory(Context context) {
		this.context = context;
	}

    @Override
    public View createTabContent(String tag) {
        return new View(context);
    }	
}
