package com.jalrenia.reader;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.hotspot.VerticalPager;
import com.jalrenia.util.BackgroundTasks;

/**
 * A vertical pager event.
 *
 */
class VerticalPagerListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final View view;

    final boolean selectable;

    final BookSettings pageInfo;

    VerticalPagerListener(HotspotPageBuilder ireader, View iview, boolean iselectable, BookSettings ipageInfo) {
        this.reader = ireader;
        this.view = iview;
        this.selectable = iselectable;
        this.pageInfo = ipageInfo;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        // The view must be a VerticalPager whose tag is a String array of image paths; images[0]
        // is the entry that gets logged.
        VerticalPager pager = (VerticalPager) view;
        String[] images = (String[]) pager.getTag();
        if (on) {
            // Selectable hotspots log through runInBackground2 and take part in the
            // single-open-view rule.
            if (selectable) {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.runInBackground2(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_V", pageInfo.getThumbPath());
                } else {
                    BackgroundTasks.runInBackground2(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_V", pageInfo.getThumbPath());
                }

                // Hide previously opened floating view
                if (reader.activeButton != null && reader.activeButton != button) {
                    reader.activeButton.performClick();
                }
                reader.setActiveButton(button);
            } else {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.runInBackground(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_V", pageInfo.getThumbPath());
                } else {
                    BackgroundTasks.runInBackground(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_V", pageInfo.getThumbPath());
                }
            }
            pager.setVisibility(View.VISIBLE);
            pager.resumeAutoTransition();

            // The adapter is created on the first open only; reopening keeps the current page.
            if (pager.getVp().getAdapter() == null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                ImageCarouselAdapter adapter = new ImageCarouselAdapter(reader.context, images,
                        layoutParams.width, layoutParams.height, pager.isRepeat());
                pager.getVp().setAdapter(adapter);
                if (pager.isRepeat()) {
                    // With repeat on, the pager starts at item 1, which is shown to the user as
                    // page 1.
                    pager.getVp().setCurrentItem(1, false);
                }
                pager.getTv().setText("" + 1 + "" + "/" + adapter.getImageCount());
            } else {
                ImageCarouselAdapter adapter = (ImageCarouselAdapter) pager.getVp().getAdapter();
                // The counter is 1-based, so item index 0 shows as "1/N"; with repeat, item 0 is a
                // copy, so item index 1 shows as "1/N".
                int item = pager.getVp().getCurrentItem() + (pager.isRepeat() ? 0 : 1);
                pager.getTv().setText("" + item + "" + "/" + adapter.getImageCount());
            }

        } else {
            // Unlike the horizontal pager, the active button is cleared here without checking the
            // selectable flag.
            if (reader.activeButton == button) {
                reader.setActiveButton(null);
            }
            pager.setVisibility(View.GONE);
            pager.pauseAutoTransition();
        }
    }
}
