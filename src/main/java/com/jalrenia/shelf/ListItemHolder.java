package com.jalrenia.shelf;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row view holder of the category list; categoryId travels with the views it fills.
 */
public class ListItemHolder {
	public TextView titleView;
	public ImageView imageView;
	public String categoryId;
}
