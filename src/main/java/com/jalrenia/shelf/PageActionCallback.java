/*
 * Two page events, select and activate, each given the page index and its view.
 */
package com.jalrenia.shelf;

import android.view.View;

interface PageActionCallback {
	public void onSelect(int page, View view);
	public void onActivate(int page, View view);
}
