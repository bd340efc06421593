package com.jalrenia.reader;

/**
 * Clears interceptBlocked on ReaderViewPager when run.
 */
final class ResetPagerFlagB implements Runnable { 
    public void run() {
        ReaderViewPager.interceptBlocked= false;
    }
};
