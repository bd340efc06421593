package com.jalrenia.hotspot;

/**
 * Notified when the pager scrolls up or down.
 */
public interface VerticalPagerCallback {
    void onScrollUp();
    void onScrollDown();
}
