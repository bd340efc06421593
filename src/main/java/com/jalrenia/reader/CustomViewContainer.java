package com.jalrenia.reader;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the full-screen custom view of a web page (ReaderActivity.customView); hiding it hands the
 * view back to the web page.
 */
public class CustomViewContainer extends FrameLayout {

	public CustomViewContainer(Context context) {
		super(context);
	}

	public void hideCustomView() {
		// Each step checks for null on its own, so a call with nothing shown only hides the
		// container.
		if (ReaderActivity.customView != null) {
			removeView(ReaderActivity.customView);
		}
		if (ReaderActivity.customViewCallback != null) {
			ReaderActivity.customViewCallback.onCustomViewHidden();
		}
		// customView is cleared even without a callback, so a second call removes nothing.
		ReaderActivity.customView = null;
		setVisibility(GONE);
	}
}
