/*
 * A two-state image button built on a ViewFlipper. Child 0 shows the closed image and child 1 the
 * open one. Each click flips hotspotOpen, shows the matching child and reports the new state to
 * the HotspotStateListener. setupButton must set the layout params before it loads images, because
 * the image views take their size from those params. A nonzero open delay creates a RepeatingTask
 * that requestOpen can start; the task calls onProgress, which performs the click. Clicks are
 * ignored while that timer is running.
 */
package com.jalrenia.hotspot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.jalrenia.util.AppUtils;

/**
 * Class that hold and encapsulate the hotspot behavior and data of a hotspot
 * button
 * 
 */
public class HotspotButton extends ViewFlipper implements View.OnClickListener,
		ProgressListener {

	/**
	 * Stays -1 until setHotspotAssetId is called.
	 */
	private int hotspotAssetId = -1;

	private int showDelay = 0;
	private boolean hotspotOpen = false;
	private HotspotStateListener onHotspotButtonClickListener;
	private RepeatingTask openTimer;


	public HotspotButton(Context context) {
		super(context);
	}

	public HotspotButton(Context context,int left, int top, int buttonWidth,int buttonHeight, String strClosedImage,String strOpenImage) {
		super(context);
		setupButton(left, top, buttonWidth, buttonHeight, strClosedImage,strOpenImage);
	}

	public HotspotButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The explicit calls after the click keep the closed state even when onClick returns early
	 * because the timer is running.
	 */
	public void closeHotspot() {
		if (isHotspotOpen()) {
			super.performClick();
			showClosedImage();
			setHotspotOpen(false);
		}
	}

	/**
	 * The progress value is not used; the timer firing just performs the click.
	 */
	@Override
	public void onProgress(int progress) {
		super.performClick();

	}

	@SuppressLint("ClickableViewAccessibility")
	public void setupButton(int left, int top, int buttonWidth,
			int buttonHeight, String strClosedImage,String strOpenImage) {
		// Position comes first, because setButtonImage reads the layout params it sets.
		this.setPosition(left, top, buttonWidth, buttonHeight);
		this.setButtonImage(strClosedImage,strOpenImage);
		this.setOnClickListener(this);
	}

	/**
	 * With loop events disallowed, a delay set and the timer idle, opening waits for the timer.
	 * Otherwise it clicks at once, which toggles the state, so a hotspot that is already open
	 * would close.
	 */
	public void requestOpen(boolean allowLoopEvents) {
		if (!allowLoopEvents) {
			if (openTimer != null && !openTimer.isRunning() && showDelay != 0)
				openTimer.start();
			else
				performClick();
		} else
			performClick();

	}

	public void stopTimer() {
		if (openTimer != null)
			openTimer.stop();
	}

	/**
	 * Dropping the timer makes later requestOpen calls click at once.
	 */
	public void cancelTimer() {
		if (openTimer != null) {
			openTimer.stop();
			openTimer = null;
		}
	}

	public boolean isHotspotOpen() {
		return hotspotOpen;
	}

	public void showClosedImage() {
		setDisplayedChild(0);
	}

	public void showOpenImage() {
		setDisplayedChild(1);
	}

	public int getHotspotAssetId() {
		return hotspotAssetId;
	}

	public int getShowDelay() {
		return showDelay;
	}

	@Override
	public void onClick(View v) {
		// A pending delayed open takes priority over manual clicks.
		if (openTimer != null && openTimer.isRunning())
			return;
		setHotspotOpen(!hotspotOpen);
		if (isHotspotOpen()) {
			showOpenImage();
		} else {
			showClosedImage();
		}
		if (this.onHotspotButtonClickListener != null)
			onHotspotButtonClickListener.onHotspotToggled(HotspotButton.this,
					isHotspotOpen());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelTimer();
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void setButtonImage(String strClosedImage, String strOpenImage) {
		// Needs layout params already set, as setPosition does; both images are loaded and shown
		// at this size.
		int hotspotWidth = this.getLayoutParams().width;
		int hotspotHeight = this.getLayoutParams().height;

		// Both image views share this one params object.
		android.widget.RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(
				hotspotWidth, hotspotHeight);
		android.widget.ImageView closedView = new android.widget.ImageView(this.getContext());
		closedView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		closedView.setLayoutParams(rl);
		Bitmap closedBitmap = AppUtils.loadBitmapFitted(strClosedImage, hotspotWidth,hotspotHeight);
		closedView.setImageBitmap(closedBitmap);

		android.widget.ImageView openView = new android.widget.ImageView(this.getContext());
		openView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		openView.setLayoutParams(rl);
		Bitmap openBitmap = AppUtils.loadBitmapFitted(strOpenImage, hotspotWidth,hotspotHeight);
		openView.setImageBitmap(openBitmap);

		// The indices match showClosedImage and showOpenImage.
		this.addView(closedView, 0);
		this.addView(openView, 1);
	}

	public void setHotspotAssetId(int id) {
		this.hotspotAssetId = id;
	}


	public void setHotspotOpen(boolean hotspotOpen) {
		this.hotspotOpen = hotspotOpen;
	}

	public void setOnHotspotButtonClickListener(
			HotspotStateListener onHotspotButtonClickListener) {
		this.onHotspotButtonClickListener = onHotspotButtonClickListener;
	}

	/**
	 * A zero delay creates no timer and leaves any existing timer as it is.
	 */
	public void setOpenDelay(int showDelay) {
		this.showDelay = showDelay;
		if (showDelay != 0)
			this.openTimer = new RepeatingTask(showDelay,
					this, false);
	}

	public void setPosition(int left, int top, int buttonWidth, int buttonHeight) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				buttonWidth, buttonHeight);
		// The margins place the button inside a RelativeLayout parent.
		rl.leftMargin = left;
		rl.topMargin = top;
		this.setLayoutParams(rl);

	}

}
