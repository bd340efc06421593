/*
 * Advances the shared pager by one page, and wraps from the last page back to the first.
 */
package com.jalrenia.reader;

public class AutoPageTurner implements Runnable {

    @Override
    public void run() {
        int curItem = ReaderActivity.pager.getCurrentItem(); 
        ReaderActivity.pager.setCurrentItem((curItem + 1) % ReaderActivity.pageCount);
    }
}
