/*
 * Holds the image widget settings the editor assigns: transition duration, style and delay, the
 * repeat and auto transition flags, the images string, a close delay and an indicator flag. Each
 * setter only stores its value, no child views are built, and the frame draws nothing of its own.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Basic structure to image widget for the editor
 * 
 */
public class DumbImage extends FrameLayout {
	private int transitionDuration;
	private String transitionStyle;
	private boolean autoTransition;
	private boolean repeat;
	/**
	 * All image references are kept together in one string, stored exactly as given.
	 */
	private String images;
	private int transitionDelay;


	public int getTransitionDuration() {
		return transitionDuration;
	}

	/**
	 * Stays zero until setCloseDelay is called.
	 */
	private int closeDelay = 0;
	private boolean imageIndicator;

	/**
	 * Constructor of the Image widget
	 * 
	 * @param context
	 */
	public DumbImage(Context context) {
		super(context);
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public void setAutoTransition(boolean autoTransition) {
		this.autoTransition = autoTransition;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setTransitionDelay(int transitionDelay) {
		this.transitionDelay = transitionDelay;
	}
	public String getImages() {
		return images;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void setTransitionDuration(int transitionDuration) {
		this.transitionDuration = transitionDuration;
	}

	public int getTransitionDelay() {
		return transitionDelay;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}
	public String getTransitionStyle() {
		return transitionStyle;
	}
	public void setTransitionStyle(String transitionStyle) {
		this.transitionStyle = transitionStyle;
	}
	
	public void setImageIndicator(boolean imageIndicator) {
		this.imageIndicator = imageIndicator;
	}
}
