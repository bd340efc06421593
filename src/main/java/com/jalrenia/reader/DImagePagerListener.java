/*
 * Opens and closes a dynamic image gallery when its hotspot toggles. The hotspot's view is a
 * RelativeLayout wrapper whose tag holds the DImagePager, and the pager's own tag holds the image
 * path array. Opening logs a gallery event, builds the pager adapter on first use, resumes auto
 * transition and shows the wrapper. Closing pauses the transition and hides the wrapper.
 */
package com.jalrenia.reader;

import android.view.View;
import android.widget.RelativeLayout;

import com.jalrenia.hotspot.DImagePager;
import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

/**
 * A dynamic image event.
 *
 */
class DImagePagerListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final View view;

    final BookSettings settings;

    DImagePagerListener(HotspotPageBuilder ireader, View iview, BookSettings isettings) {
        this.reader = ireader;
        this.view = iview;
        this.settings = isettings;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean on) {
        RelativeLayout wrapper = (RelativeLayout) view;
        DImagePager viewPager = (DImagePager) wrapper.getTag();
        String[] images = (String[]) viewPager.getTag();
        if (on) {
            // Package names containing "digitalsignage" use the longer log call that also carries
            // device id, content id and version; images[0] identifies the gallery in the log.
            if (reader.context.getPackageName().contains("digitalsignage")) {
                BackgroundTasks.logImageGalleryEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                        ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                        ReaderActivity.currentPageIndex + "", images[0], settings.getAutoplay());
            } else {
                BackgroundTasks.logImageGalleryEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                        images[0], settings.getAutoplay());
            }

            // The adapter is created once, sized from the wrapper's layout params, so later
            // openings reuse it.
            if (viewPager.getAdapter() == null) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                viewPager.setAdapter(new DImagePagerAdapter(reader.context, images, layoutParams.width,
                        layoutParams.height, viewPager));
            }
            viewPager.resumeAutoTransition();
            wrapper.setVisibility(View.VISIBLE);
        } else {
            viewPager.pauseAutoTransition();
            wrapper.setVisibility(View.GONE);
        }
    }
}
