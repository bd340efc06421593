/*
 * Caches the child views of one shelf row, stored as the row's tag, together with the id of the
 * book the row last displayed.
 */
package com.jalrenia.shelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class BookViewHolder {
	public int position;
	public ImageView ribbon;
	public ImageView deleteButton;
	public ViewFlipper bookFlipper;
	public TextView titleText;
	public TextView statusText;
	public ProgressBar progressBar;
	public String bookId;
	public ImageView cover;
	public View shelfBackground;
	public View shadow;
}
