/*
 * Clears the static ReaderViewPager.scrollLocked flag when run.
 */
package com.jalrenia.reader;

final class ScrollUnlockRunnable implements Runnable { 
    public void run() {
        ReaderViewPager.scrollLocked = false;
    }
};
