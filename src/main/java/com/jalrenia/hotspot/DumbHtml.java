package com.jalrenia.hotspot;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Basic structure to Html widget for the editor
 * 
 */
public class DumbHtml extends FrameLayout {

	private int closeDelay = 0;
	private int type;
	/**
	 * Constructor of the Html widget
	 * 
	 * @param context
	 */
	public DumbHtml(Context context) {
		super(context);
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public int getType() {
		return type;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public void setType(int type) {
		this.type = type;
	}
}
