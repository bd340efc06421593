/*
 * Caches a product row's name and status views between list redraws.
 */
package com.jalrenia.viewer;

import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder
{
	TextView nameView;
	ImageView statusView;
}
