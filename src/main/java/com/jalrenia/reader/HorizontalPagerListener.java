/*
 * Shows or hides a horizontal image pager when its hotspot toggles. The pager's tag holds the
 * image paths. Opening logs an image event with images[0] and keeps only one selectable view open
 * through reader.activeButton. It then shows the pager, resumes auto transition and sets the "n/N"
 * counter, creating the carousel adapter on first open. Closing releases the active button if it
 * is this one, hides the pager and pauses the transition.
 */
package com.jalrenia.reader;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalrenia.hotspot.HorizontalPager;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

/**
 * A horizontal pager event.
 *
 */
class HorizontalPagerListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final View view;

    final boolean selectable;

    final BookSettings settings;

    HorizontalPagerListener(HotspotPageBuilder ireader, View iview, boolean iselectable, BookSettings isettings) {
        this.reader = ireader;
        this.view = iview;
        this.selectable = iselectable;
        this.settings = isettings;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        HorizontalPager pager = (HorizontalPager) view;
        String[] images = (String[]) pager.getTag();

        if (on) {
            if (selectable) {
                // The "digitalsignage" branch logs the IMAGE event while the other branch logs
                // IMAGE_SELECT.
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_H", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_H", settings.getAutoplay());
                }

                // Hide previously opened floating view
                if (reader.activeButton != null && reader.activeButton != button) {
                    reader.activeButton.performClick();
                }
                // This button becomes the active one, so the next selectable hotspot that opens
                // will close this view.
                reader.setActiveButton(button);
            } else {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_H", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_H", settings.getAutoplay());
                }
            }
            pager.setVisibility(View.VISIBLE);
            pager.resumeAutoTransition();

            // The adapter is built only once, sized from the pager's layout params and told
            // whether to repeat.
            if (pager.getVp().getAdapter() == null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                ImageCarouselAdapter adapter = new ImageCarouselAdapter(reader.context, images,
                        layoutParams.width, layoutParams.height, pager.isRepeat());
                pager.getVp().setAdapter(adapter);
                if (pager.isRepeat()) {
                    // With repeat, position 0 holds a copy, so the first real image sits at
                    // position 1; passing false jumps there without animation.
                    pager.getVp().setCurrentItem(1, false);
                }
                // A fresh adapter always starts on the first image, so the counter reads "1/N",
                // for example "1/5" with five images.
                pager.getTv().setText("" + 1 + "" + "/" + adapter.getImageCount());
            } else {
                ImageCarouselAdapter adapter = (ImageCarouselAdapter) pager.getVp().getAdapter();
                // The counter is 1-based: for example, item index 2 shows as "3/N"; with repeat,
                // item 0 is a copy, so item index 2 shows as "2/N".
                int item = pager.getVp().getCurrentItem() + (pager.isRepeat() ? 0 : 1);
                pager.getTv().setText("" + item + "" + "/" + adapter.getImageCount());
            }

        } else {
            if (selectable) {
                // The slot is cleared only while it still holds this button, so another view's
                // registration is never dropped.
                if (reader.activeButton == button) {
                    reader.setActiveButton(null);
                }
            }
            pager.setVisibility(View.GONE);
            pager.pauseAutoTransition();
        }
    }
}
