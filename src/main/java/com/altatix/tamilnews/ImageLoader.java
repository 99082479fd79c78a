/*
 * Loads images into ImageViews through one shared instance, trying a memory cache, then a file
 * cache, then the network. displayImage records the URL each view wants and queues a PhotosLoader
 * on a five-thread pool; the loader decodes from the cache file or downloads into it, puts the
 * bitmap in memory and posts a BitmapDisplayer to the UI thread. The view-to-URL map is checked
 * before the download, after it and again on the UI thread, so a view reassigned to another URL
 * meanwhile keeps its new image.
 */
package com.altatix.tamilnews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    
    MemoryCache memoryCache=new MemoryCache();
    FileCache fileCache;
    /**
     * Latest URL requested per view; weak keys let views be collected, and the synchronized
     * wrapper lets pool threads read it while displayImage writes it.
     */
    private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor; 
    final int placeholderResId = R.drawable.noimage;
    private static volatile ImageLoader instance = null;
    
    private ImageLoader(Context context){
        fileCache=new FileCache(context);
        executor=Executors.newFixedThreadPool(5);
    }
    
    /**
     * Returns null when the file is missing or unreadable, which is how getBitmap detects a cache
     * miss. Decodes twice: first only the bounds, then with a power-of-two sample size.
     */
    private Bitmap decodeFile(File f){
    	try {
    		//decode image size
    		BitmapFactory.Options o = new BitmapFactory.Options();
    		o.inJustDecodeBounds = true;
    		FileInputStream stream1 = new FileInputStream(f);
    		BitmapFactory.decodeStream(stream1,null,o);
    		stream1.close();
    		
    		//Find the correct scale value. It should be the power of 2.
    		final int REQUIRED_SIZE = 70;
    		// Halves both sides while both halves stay at least 70. Example: 500x300 goes to
    		// 250x150 (scale 2), then 125x75 (scale 4), and stops since 62 is under 70, so it
    		// decodes at about 125x75; a side under 140 keeps scale 1.
    		int width_tmp = o.outWidth, height_tmp = o.outHeight;
    		int scale = 1;
    		while (true) {
    			if (width_tmp/2 < REQUIRED_SIZE || height_tmp/2 < REQUIRED_SIZE)
    				break;
    			width_tmp /= 2;
    			height_tmp /= 2;
    			scale *= 2;
    		}
    		
    		//decode with inSampleSize
    		BitmapFactory.Options o2 = new BitmapFactory.Options();
    		o2.inSampleSize = scale;
    		FileInputStream stream2 = new FileInputStream(f);
    		Bitmap bitmap = BitmapFactory.decodeStream(stream2,null,o2);
    		stream2.close();
    		return bitmap;
    	}
    	catch (FileNotFoundException e) {
    		
    	}
    	catch (IOException e) {
    		
    	}
    	return null;
	}

	/**
	 * Tries the cache file first; on a miss it downloads the URL into that same file and decodes
	 * from there, so the file cache fills as a side effect. Any failure prints the trace and
	 * returns null.
	 */
	private Bitmap getBitmap(String url) {     
	    File f=fileCache.getCacheFile(url);
	    //Is the file present in cache
	    Bitmap b = decodeFile(f);
	    if (b != null) {
	    	return b;
	    }
		//from web
    	try {
    		Bitmap bitmap=null;
    		URL imageUrl = new URL(url);
    		HttpURLConnection conn  = (HttpURLConnection)imageUrl.openConnection();
    		// Timeouts of 5 s to connect and 10 s per read keep a stalled server from holding a
    		// pool thread indefinitely.
    		conn.setConnectTimeout(5000);
    		conn.setReadTimeout(10000);
    		conn.setInstanceFollowRedirects(true);
    		conn.setDoInput(true);
    		conn.connect();
    		InputStream is = conn.getInputStream();
    		OutputStream os = new FileOutputStream(f);
    		try {
    			StreamUtils.copyStream(is, os);
    		} finally {
    			os.close();
    			is.close();
    			conn.disconnect();
    		}
    		bitmap = decodeFile(f);
    		return bitmap;
    	} catch (Exception ex){
    	   ex.printStackTrace();
    	   // A download cut short leaves no partial file for the cache.
    	   f.delete();
    	   return null;
    	}
    }
 
    /**
     * Creates the loader on the first call with the context passed then; later calls return that
     * instance and ignore their context.
     */
    public static synchronized ImageLoader getInstance(Context context) {
		if (instance==null) {
			synchronized(ImageLoader.class) {
				if (instance==null) {
					instance = new ImageLoader(context);
				}
			}
		}
    	return instance;
	}
    
    public void displayImage(String url, ImageView imageView) {
        // Recorded first so that an earlier, still queued load for this view finds the URL changed
        // and drops its result.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null)
            imageView.setImageBitmap(bitmap);
        else
        {
            // On a memory miss the view shows the placeholder until the background load posts its
            // bitmap.
            queuePhoto(url, imageView);
            imageView.setImageResource(placeholderResId);
        }
    }
    
    private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p=new PhotoToLoad(url, imageView);
        executor.submit(new PhotosLoader(p));
    }

	private class PhotoToLoad {
        public String url;
        public ImageView imageView;
        
        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }
        
        @Override
        public void run() {
            if(imageViewReused(photoToLoad)) {
                return;
            }
            Bitmap bmp=getBitmap(photoToLoad.url);
            // put is called even with a null bitmap; if the view was reused during the download,
            // the result is dropped here but stays in the memory cache.
            memoryCache.put(photoToLoad.url, bmp);
            if(imageViewReused(photoToLoad)) {
                return;
            }
            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad);
            // Requires the view's context to be an Activity, since the result is posted through
            // runOnUiThread.
            Activity a=(Activity)photoToLoad.imageView.getContext();
            a.runOnUiThread(bd);
        }
    }
    
    /**
     * True when the view is mapped to no URL or to one different from the URL this load carries.
     */
    boolean imageViewReused(PhotoToLoad photoToLoad) {
        String tag=imageViews.get(photoToLoad.imageView);
        if(tag==null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
    
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){
            bitmap=b;
            photoToLoad=p;
        }
        
        @Override
        public void run() {
            // Checked again on the UI thread because the view may have been reassigned after the
            // loader posted; a null bitmap falls back to the placeholder.
            if(imageViewReused(photoToLoad)) {
                return;
            }
            if(bitmap!=null) {
                photoToLoad.imageView.setImageBitmap(bitmap);
            }
            else {
                photoToLoad.imageView.setImageResource(placeholderResId);
            }
        }
    }
}
