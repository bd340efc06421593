/*
 * Caches bitmaps by string key and evicts least recently used entries once summed sizes exceed
 * maxSize, counted in kilobytes.
 */
package com.jalrenia.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	protected int sizeOfBitmapKb(String key, Bitmap value) {
		// Integer division: 3000 bytes counts as 2 KB, and under 1024 bytes counts as 0.
		return value.getByteCount() / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmapKb(key, value);
	}

}
