package com.jalrenia.reader;

public interface OnMultiTapListener {
    /**
     * A multi tap was detected.
     */
    public void onMultiTap();
}
