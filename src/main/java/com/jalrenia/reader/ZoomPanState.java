/*
 * Zoom and pan state for one view inside a container: scale, offset and mode. pan and zoom change
 * the state, and updateLayout clamps the offset and applies it, as an image matrix when the target
 * is a matrix-scaled ImageView and as size and margins otherwise. A layout listener added in the
 * constructor lets the view be re-laid out when it changes.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ZoomPanState {
	PointF offset;
	/**
	 * Added to the left margin and flipped between 0 and 1 on each margin-based update.
	 */
	int marginToggle;
	float scale = 1.0f;
	View container;
	View target;
	Matrix matrix;
	/**
	 * Mode 0 lets the offset range around the centered position; any other mode anchors at the
	 * top-left, so offsets run from the negative limit up to 0.
	 */
	int mode;
	final ZoomPanTouchListener host;

	ZoomPanState(ZoomPanTouchListener t, View container, View target, int mode) {
		host = t;
		marginToggle = 0;
		offset = new PointF(0, 0);
		scale = 1f;
		this.container = container;
		this.target = target;
		matrix = new Matrix();
		this.mode = mode;

		// The initial layout is applied before the listener is attached.
		updateLayout();
		target.addOnLayoutChangeListener(new ZoomPanLayoutListener(this, t));
	}

	private float minScale() {
		return 1.0f;
	}

	public void updateLayout() {
		float viewWidth = container.getWidth();
		float viewHeight = container.getHeight();

		// At scale 1 or below the offset is reset, so no panning is possible unzoomed.
		if (scale <= 1.0f) {
			offset.x = 0f;
			offset.y = 0f;
		} else if (mode == 0) {
			// Example: scale 2 in a 1000 px wide container gives a limit of 500, so offset.x is
			// clamped to between -500 and 500.
			float maxOffsetX = (scale - 1.0f) * container.getWidth() * 0.5f;
			float maxOffsetY = (scale - 1.0f) * container.getHeight() * 0.5f;

			offset.x = Math.max(-maxOffsetX, Math.min(maxOffsetX, offset.x));
			offset.y = Math.max(-maxOffsetY, Math.min(maxOffsetY, offset.y));
		} else {
			// Example: scale 2 in a 1000 px wide container gives a limit of 1000, so offset.x is
			// clamped to between -1000 and 0.
			float maxOffsetX = (scale - 1.0f) * container.getWidth();
			float maxOffsetY = (scale - 1.0f) * container.getHeight();

			offset.x = Math.max(-maxOffsetX, Math.min(0, offset.x));
			offset.y = Math.max(-maxOffsetY, Math.min(0, offset.y));
		}

		if ((target instanceof ImageView) && (((ImageView) target).getScaleType() == ImageView.ScaleType.MATRIX)) {
			Drawable drawable = ((ImageView) target).getDrawable();

			if (drawable != null) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null) {
					float intrinsicBmpWidth = bitmap.getWidth();
					float intrinsicBmpHeight = bitmap.getHeight();
					// fitZoom fits the whole bitmap in the view. Example: view 1000 by 800 and
					// bitmap 2000 by 1000 give 0.5, a 1000 by 500 image and, at scale 1, a
					// centering gap of 150 at the top.
					float fitZoom = Math.min(viewWidth / intrinsicBmpWidth, viewHeight / intrinsicBmpHeight);
					float centerX = (viewWidth - intrinsicBmpWidth * fitZoom) * 0.5f * scale;
					float centerY = (viewHeight - intrinsicBmpHeight * fitZoom) * 0.5f * scale;
					// Scale is applied first and the translation after, so the offset is in screen
					// pixels, not bitmap pixels.
					matrix.reset();
					matrix.postScale(scale * fitZoom, scale * fitZoom);
					matrix.postTranslate(centerX + offset.x, centerY + offset.y);
					((ImageView) target).setImageMatrix(matrix);
				}
			}
		} else {
			// Views without a matrix are resized to the container size times the scale and moved
			// through their margins.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
			params.leftMargin = (int) offset.x + marginToggle;
			params.topMargin = (int) offset.y;
			params.width = (int) (container.getWidth() * scale);
			params.height = (int) (container.getHeight() * scale);
			marginToggle ^= 1;
			target.setLayoutParams(params);
		}
	}

	public void pan(float dx, float dy) {
		offset.x += dx;
		offset.y += dy;
		updateLayout();

	}

	/**
	 * Scales by deltaScale, clamped to between 1 and 8, then shifts the offset so the content
	 * point under position stays under it.
	 */
	public void zoom(float deltaScale, PointF position) {
		float oldScale = scale;
		scale *= deltaScale;
		scale = Math.max(minScale(), scale);
		// Example: scale 6 times 2 gives 12, which is clamped to 8.
		scale = Math.min(8f, scale);
		float viewWidth = container.getWidth();
		float viewHeight = container.getHeight();
		float oldW = viewWidth * oldScale;
		float oldH = viewHeight * oldScale;
		float newW = viewWidth * scale;
		float newH = viewHeight * scale;

		if (mode == 0) {
			float oldMiddleX = (oldW - viewWidth) * 0.5f;
			float oldMiddleY = (oldH - viewHeight) * 0.5f;
			float newMiddleX = (newW - viewWidth) * 0.5f;
			float newMiddleY = (newH - viewHeight) * 0.5f;
			float oldCenterX = (oldMiddleX + position.x - offset.x) / oldW;
			float oldCenterY = (oldMiddleY + position.y - offset.y) / oldH;
			float newCenterX = (newMiddleX + position.x - offset.x) / newW;
			float newCenterY = (newMiddleY + position.y - offset.y) / newH;
			offset.x += (newCenterX - oldCenterX) * newW;
			offset.y += (newCenterY - oldCenterY) * newH;
		} else {
			// Example: offset 0, position.x 100, width 1000 going to 2000 gives fractions 0.1 and
			// 0.05, so offset.x becomes -100 and the point that sat at x 100 is still at 100.
			float oldCenterX = (position.x - offset.x) / oldW;
			float oldCenterY = (position.y - offset.y) / oldH;
			float newCenterX = (position.x - offset.x) / newW;
			float newCenterY = (position.y - offset.y) / newH;
			offset.x += (newCenterX - oldCenterX) * newW;
			offset.y += (newCenterY - oldCenterY) * newH;
		}

		updateLayout();
	}

}
