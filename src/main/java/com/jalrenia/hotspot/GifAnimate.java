/*
 * A WebView subclass whose only constructor passes a null context.
 */
package com.jalrenia.hotspot;

import android.webkit.WebView;

public class GifAnimate extends WebView {

	protected GifAnimate() {
		super(null);
	}
}
