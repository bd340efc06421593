/*
 * Jumps the reader to the page number held by a numeric text field whenever the hotspot toggles,
 * whichever way, after logging the jump with the current and target pages.
 */
package com.jalrenia.reader;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.NumericText;
import com.jalrenia.util.BackgroundTasks;

/**
 * A jump-to-page hotspot: logs the jump, then goes to the page.
 *
 */
class JumpHotspotListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final NumericText pageProvider;

    JumpHotspotListener(HotspotPageBuilder ireader, NumericText ipageProvider) {
        this.reader = ireader;
        this.pageProvider = ipageProvider;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        int number = pageProvider.getIntValue();
        // Package names containing "digitalsignage" add device id, content id and version to the
        // log; both calls pass page numbers as strings.
        if (reader.context.getPackageName().contains("digitalsignage")) {
            BackgroundTasks.logJumpToEvent(ReaderActivity.deviceId, ReaderActivity.contentId, ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                    ReaderActivity.currentPageIndex + "", number + "");
        } else {
            BackgroundTasks.logJumpToEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "", number
                    + "");
        }

        // Logging runs first, so the recorded current page is the page being left.
        ReaderActivity.goToPage(number, true);
    }

}
