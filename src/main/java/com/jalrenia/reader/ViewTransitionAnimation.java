/*
 * Animates a view's frame by rewriting its layout params on each frame instead of applying a
 * drawing transform. Each step interpolates width and height. For views with margin params it also
 * interpolates the left and top margins between the from and to values, then sets the params back
 * on the view.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves and resizes a view from one frame to another over 250 ms, through its layout width and
 * height and its left and top margins.
 */
public class ViewTransitionAnimation extends Animation {
	final View view;
	/**
	 * Start and end values. The start position is a float, while the end position is in whole
	 * pixels.
	 */
	final int fromWidth, toWidth, fromHeight, toHeight;
	final float fromX, fromY;
	final int toX, toY;

	public ViewTransitionAnimation(View view, int fromWidth, int toWidth, int fromHeight, int toHeight,
			float fromX, int toX, float fromY, int toY) {
		this.view = view;
		this.fromWidth = fromWidth;
		this.toWidth = toWidth;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		// Always 250 ms. The fraction t passed to applyTransformation comes from the animation's
		// interpolator.
		setDuration(250);
	}

	/** The same, starting after startOffset ms. */
	public ViewTransitionAnimation(View view, int fromWidth, int toWidth, int fromHeight, int toHeight,
			float fromX, int toX, float fromY, int toY, int startOffset) {
		this(view, fromWidth, toWidth, fromHeight, toHeight, fromX, toX, fromY, toY);
		setStartOffset(startOffset);
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Linear interpolation, rounded to whole pixels. For example, fromWidth 100, toWidth 300
		// and t 0.25 give 100 + 200 × 0.25 = 150.
		params.width = Math.round(fromWidth + (toWidth - fromWidth) * t);
		params.height = Math.round(fromHeight + (toHeight - fromHeight) * t);
		// Without margin params only the size changes, and the position values go unused.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).leftMargin = Math.round(fromX + (toX - fromX) * t);
			((ViewGroup.MarginLayoutParams) params).topMargin = Math.round(fromY + (toY - fromY) * t);
		}
		// Setting the params back is what requests a new layout. Changing the fields alone would
		// not re-measure the view.
		view.setLayoutParams(params);
	}

	@Override
	public boolean willChangeBounds() {
		// Tells the animation system that the view's bounds change while it runs.
		return true;
	}
}
