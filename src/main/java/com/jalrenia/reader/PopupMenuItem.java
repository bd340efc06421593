/*
 * Holds one popup row's id, optional title and icon, and a checked flag that starts false.
 */
package com.jalrenia.reader;

import android.graphics.drawable.Drawable;

public class PopupMenuItem {
	private Drawable icon = null;
	private String title = null;
	private boolean checked;
	private int itemId = -1;

	/**
	 * Defaults to id -1 with no title and no icon, so both parts of the row are hidden.
	 */
	public PopupMenuItem() {
		this(-1, null, null);
	}

	public PopupMenuItem(int id, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.itemId = id;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getItemId() {
		return itemId;
	}

	public boolean isChecked() {
		return checked;
	}
}
