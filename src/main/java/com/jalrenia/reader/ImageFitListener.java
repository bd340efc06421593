/*
 * Shows or hides a single image sized to its hotspot area. The ImageView's tag holds a path array
 * whose first entry names the image relative to the book's base path. Opening logs an event, keeps
 * only one selectable view open through reader.activeButton, loads the bitmap the first time and
 * shows the view. Closing releases the active button if it is this one and hides the view.
 */
package com.jalrenia.reader;

import android.view.View;
import android.widget.ImageView;

import com.jalrenia.hotspot.HotspotButton;
import com.jalrenia.hotspot.HotspotStateListener;
import com.jalrenia.util.BackgroundTasks;

import java.io.File;

/**
 * A "fit size" image event.
 *
 */
class ImageFitListener implements HotspotStateListener {

    final HotspotPageBuilder reader;

    final View view;

    final boolean selectable;

    final BookSettings settings;

    ImageFitListener(HotspotPageBuilder ireader, View iview, boolean iselectable, BookSettings isettings) {
        this.reader = ireader;
        this.view = iview;
        this.selectable = iselectable;
        this.settings = isettings;
    }

    @Override
    public void onHotspotToggled(HotspotButton button, boolean checked) {
        final ImageView imageView = (ImageView) view;
        String[] tag = (String[]) imageView.getTag();
        if (checked) {
            // Selectable images log the IMAGE_SELECT event and close any other open floating
            // view.
            if (selectable) {
                if (reader.context.getPackageName().contains("digitalsignage")) {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.deviceId, ReaderActivity.contentId,
                            ReaderActivity.contentVersion, ReaderActivity.bookTitle,
                            ReaderActivity.currentPageIndex + "", tag[0], "EB_FIT", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageSelectEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            tag[0], "EB_FIT", settings.getAutoplay());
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
                            ReaderActivity.currentPageIndex + "", tag[0], "EB_FIT", settings.getAutoplay());
                } else {
                    BackgroundTasks.logImageEvent(ReaderActivity.bookTitle, ReaderActivity.currentPageIndex + "",
                            tag[0], "EB_FIT", settings.getAutoplay());
                }
            }
            // The bitmap is loaded only while the view has no drawable, so it is read once; for
            // example, tag[0] "img/a.png" gives basePath, the platform separator, then
            // "img/a.png".
            if (imageView.getDrawable() == null) {
                String bitmapPath = HotspotPageBuilder.basePath + File.separator + tag[0];

                new SizedImageLoadTask(reader, imageView).execute(bitmapPath);
            }

            imageView.setVisibility(View.VISIBLE);
        } else {
            // The slot is cleared only when it holds this button, leaving any other open view
            // registered.
            if (selectable && reader.activeButton != null) {
                if (reader.activeButton == button) {
                    reader.setActiveButton(null);
                }
            }
            // The drawable is kept on close, so reopening shows the loaded image without another
            // load.
            imageView.setVisibility(View.GONE);
        }

    }
}
