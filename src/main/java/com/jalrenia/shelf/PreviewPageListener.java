package com.jalrenia.shelf;

import android.support.v4.view.ea;

/**
 * Keeps the preview page indicator in step with the page that is selected.
 */
class PreviewPageListener implements ea {
	final PreviewActivity activity;

	PreviewPageListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position) {
		// Marks the indicator for the newly selected position.
		activity.selectIndicator(position);
	}
}
