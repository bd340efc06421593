/*
 * Holds one table-of-contents row's views and page number, and is stored as that row's tag.
 */
package com.jalrenia.reader;

import android.widget.ImageView;
import android.widget.TextView;

class TocViewHolder {
	public ImageView thumbnail;
	public TextView title;
    public TextView description;
    public int pageNo;
}
