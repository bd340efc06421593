/*
 * Holds a parent ViewGroup, a child position within it and an associated tag object.
 */
package com.jalrenia.reader;

import android.view.ViewGroup;

public class ViewChildSlot {
	
	ViewGroup parent = null;
	int index = 0;
	Object tag = null;
	
	public ViewChildSlot(ViewGroup parent, int index, Object tag) {
		this.parent = parent;
		this.index = index;
		this.tag = tag;
	}
}
