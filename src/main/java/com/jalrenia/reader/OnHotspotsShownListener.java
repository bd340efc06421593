package com.jalrenia.reader;

/**
 * Told when a page shows its hotspots, with the page's number and its pager index.
 */
public interface OnHotspotsShownListener {
    /**
     * Arguments come as page number, then pager index. Both are ints, so a swap still compiles.
     */
    public void onHotspotsShown(int pageNumber, int pageIndex);
}
