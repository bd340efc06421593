/*
 * Clears the static ReaderViewPager.interceptBlocked flag when run.
 */
package com.jalrenia.reader;

final class InterceptUnblockRunnable implements Runnable { 
    public void run() {
        ReaderViewPager.interceptBlocked= false;
    }
};
