/*
 * When run, posts ReaderActivity.pageTurnHelper to the UI handler, and does nothing while that
 * handler is null.
 */
package com.jalrenia.reader;

public class PendingPostRunnable implements Runnable {

    @Override
    public void run() {
        if(ReaderActivity.uiHandler != null)
            ReaderActivity.uiHandler.post(ReaderActivity.pageTurnHelper);
    }
}
