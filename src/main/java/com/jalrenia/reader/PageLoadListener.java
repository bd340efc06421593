/*
 * Callbacks fired when the last gallery page has loaded.
 */
package com.jalrenia.reader;

public interface PageLoadListener {
    public void onGalleryReady();
    public void onLastPageLoaded();
}
