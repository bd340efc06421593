/*
 * Shows or hides a horizontally scrolling image strip when its hotspot toggles. The scroll view's
 * tag holds the image paths, and its first child is the container of ImageViews. Opening loads the
 * images on first use, logs an event with images[0], keeps only one selectable view open through
 * reader.activeButton, then shows the view and resumes its auto transition. Closing releases the
 * active button if it is this one, hides the view and pauses the transition.
 */
package com.jalrenia.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrenia.hotspot.HorizontalScrollView;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

/**
 * A horizontal scroll event.
 *
 */
class HorizontalScrollListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final View view;

    final boolean selectable;

    final BookSettings settings;

    HorizontalScrollListener(HotspotPageBuilder ireader, View iview, boolean iselectable, BookSettings isettings) {
        this.reader = ireader;
        this.view = iview;
        this.selectable = iselectable;
        this.settings = isettings;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        HorizontalScrollView scrollView = (HorizontalScrollView) view;
        String[] images = (String[]) scrollView.getTag();
        ViewGroup parent = (ViewGroup) scrollView.getChildAt(0);
        if (on) {
            ImageView drawable = (ImageView) parent.getChildAt(0);
            // An empty first ImageView means the images are not loaded yet. The split task
            // receives the container, the "horizontal" mode and all image paths, and later
            // openings skip it once that drawable is set.
            if (drawable.getDrawable() == null) {
                new BitmapSplitTask(parent, "horizontal").execute(images);
            }
            // Selectable hotspots log the IMAGE_SELECT event and take part in the
            // single-open-view rule; others use the plain log call.
            if (selectable) {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_SCRL_H", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_SCRL_H", settings.getAutoplay());
                }

                // Hide previously opened floating view
                if (reader.activeButton != null && reader.activeButton != button) {
                    reader.activeButton.performClick();
                }

                reader.setActiveButton(button);
            } else {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", images[0], "EB_SCRL_H", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            images[0], "EB_SCRL_H", settings.getAutoplay());
                }
            }
            scrollView.setVisibility(View.VISIBLE);
            scrollView.resumeAutoTransition();
        } else {
            if (selectable) {
                // The slot is cleared only while it still holds this button, so another view's
                // registration is kept.
                if (reader.activeButton == button) {
                    reader.setActiveButton(null);
                }
            }
            scrollView.setVisibility(View.GONE);
            scrollView.pauseAutoTransition();
        }
    }
}
