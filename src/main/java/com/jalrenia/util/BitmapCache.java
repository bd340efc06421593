/*
 * Memory cache of decoded bitmaps keyed by file path: loadBitmap returns the cached bitmap or
 * decodes the file and caches the result.
 */
package com.jalrenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

public class BitmapCache extends BitmapFactory {

	static final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
	/**
	 * One eighth of the heap limit in KB: a 256 MB limit gives 262144 KB and a cache size of
	 * 32768.
	 */
	static final int cacheSizeKb = maxMemoryKb / 8;
	private static LruCache<String, Bitmap> memoryCache = new BitmapLruCache(
			cacheSizeKb);

	public static Bitmap getBitmap(String url) {
		return memoryCache.get(url);
	}
    
	public static Bitmap loadBitmap(String url, BitmapFactory.Options options) 
	{
		Bitmap bitmap = getBitmap(url);
		if(bitmap == null)
		{//not in cache
			bitmap = decodeFile(url, options);
			// A failed decode is not cached, so the next call reads the file again.
			if(bitmap != null)
				BitmapCache.cacheBitmap(url, bitmap);
		} 
		return bitmap;
	}


	public static void cacheBitmap(String url, Bitmap bitmap) {
		// An existing entry for the same key is never replaced.
		if (BitmapCache.getBitmap(url) == null) {
			memoryCache.put(url, bitmap);
		}
	}
}
