/*
 * Chooses a cache directory once, on external storage when it is mounted and in the app's internal
 * cache otherwise, and maps each URL to a file in it named by the URL's hash code.
 */
package com.altatix.tamilnews;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
	
	private File cacheDirectory;
	
	public FileCache(Context context) {
		
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			cacheDirectory = new File(Environment.getExternalStorageDirectory(),"tamilnews");
		}
		else {
			cacheDirectory = context.getCacheDir();			
		}
		
		if (!cacheDirectory.exists()) {
			cacheDirectory.mkdirs();
		}
	}

	public File getCacheFile(String url) {
		// The name is the decimal hash, possibly negative; URLs with equal hash codes share one
		// file, and the returned file may not exist yet.
		String filename=String.valueOf(url.hashCode());
		File f = new File(cacheDirectory, filename);
		return f;		
	}	
}
