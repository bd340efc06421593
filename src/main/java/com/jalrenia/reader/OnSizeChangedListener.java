package com.jalrenia.reader;

/**
 * Receives the new width and height after a size change.
 */
public interface OnSizeChangedListener {
    public void onSizeChanged(int newWidth, int newHeight);
}
