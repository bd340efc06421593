/*
 * Shows or hides a vertical image pager when its hotspot toggles. The pager's tag holds the image
 * paths. Opening logs an image event with images[0] and, for selectable hotspots, keeps only one
 * view open through reader.activeButton. It then shows the pager, resumes auto transition and sets
 * the "n/N" counter, creating the carousel adapter on first open. Closing releases the active
 * button if it is this one, hides the pager and pauses the transition.
 */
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

    final BookSettings settings;

    VerticalPagerListener(HotspotPageBuilder ireader, View iview, boolean iselectable, BookSettings isettings) {
        this.reader = ireader;
        this.view = iview;
        this.selectable = iselectable;
        this.settings = isettings;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        VerticalPager pager = (VerticalPager) view;
        String[] images = (String[]) pager.getTag();
        if (on) {
            // Selectable hotspots log the IMAGE_SELECT event and take part in the
            // single-open-view rule.
            if (selectable) {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_V", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_V", settings.getAutoplay());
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
                            ReaderActivity.currentPageIndex + "", images[0], "EB_BRWS_V", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_BRWS_V", settings.getAutoplay());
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
                    // With repeat, position 0 holds a copy, so the first real image is at position
                    // 1; passing false jumps there without animation.
                    pager.getVp().setCurrentItem(1, false);
                }
                // A fresh adapter always starts on the first image, so the counter reads "1/N",
                // for example "1/4" with four images.
                pager.getTv().setText("" + 1 + "" + "/" + adapter.getImageCount());
            } else {
                ImageCarouselAdapter adapter = (ImageCarouselAdapter) pager.getVp().getAdapter();
                // The counter is 1-based, so item index 0 shows as "1/N"; with repeat, item 0 is a
                // copy, so item index 1 shows as "1/N".
                int item = pager.getVp().getCurrentItem() + (pager.isRepeat() ? 0 : 1);
                pager.getTv().setText("" + item + "" + "/" + adapter.getImageCount());
            }

        } else {
            // The slot is cleared whenever it holds this button, whether or not the hotspot is
            // selectable.
            if (reader.activeButton == button) {
                reader.setActiveButton(null);
            }
            pager.setVisibility(View.GONE);
            pager.pauseAutoTransition();
        }
    }
}
