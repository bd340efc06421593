/*
 * Contract for adjusting a TextView's text size for a given width and height.
 */
package com.jalrenia.reader;

import android.widget.TextView;

public interface TextSizeAdjuster {

    public void adjustTextSize(TextView tv, float width, float height);
}
