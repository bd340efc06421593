package com.jalrenia.reader;

import android.view.View;
import android.widget.ImageView;

/**
 * Re-applies the pan and zoom state when the target gets a new size, or when a MATRIX image is laid
 * out again (its bitmap may just have arrived). Other layouts are ignored, since updateLayout
 * itself changes the margins of non-matrix targets.
 */
class ZoomPanLayoutListener implements View.OnLayoutChangeListener {
	final ZoomPanState state;
	final ZoomPanTouchListener host;

	ZoomPanLayoutListener(ZoomPanState state, ZoomPanTouchListener host) {
		this.state = state;
		this.host = host;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only width and height are compared, so a move that keeps the same size does not count as
		// resized.
		boolean resized = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop;
		if (resized || (v instanceof ImageView && ((ImageView) v).getScaleType() == ImageView.ScaleType.MATRIX)) {
			state.updateLayout();
		}
	}
}
