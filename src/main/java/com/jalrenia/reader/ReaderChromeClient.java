package com.jalrenia.reader;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the reader.
 *
 */
class ReaderChromeClient extends WebChromeClient {

    final HotspotPageBuilder reader;

    /**
     * The reader is held but not used by any method of this client.
     */
    ReaderChromeClient(HotspotPageBuilder ireader) {
        this.reader = ireader;
    }
}
