package com.jalrenia.hotspot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;

/**
 * Animates the scroll at constant speed from the current position to the content height.
 */
class VerticalScrollAnimator implements Runnable {
    final VerticalScrollView view;
    final int duration;
     VerticalScrollAnimator(VerticalScrollView verticalScrollView,
                           final int duration) {
        view=verticalScrollView;
        this.duration=duration;
    }
    @Override
    public void run() {
        final PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("scrollY", view
                .getScrollY(), view.contentHeight);
        view.scrollAnimator=ObjectAnimator.ofPropertyValuesHolder(
                view, pvhY);
        view.scrollAnimator.setInterpolator(new LinearInterpolator());
        // Duration is scaled to the remaining distance, so a shorter remaining scroll gets a
        // duration scaled to it.
        view.scrollAnimator.setDuration(
                view.remainingDuration(duration,view.contentHeight - view
                        .getScrollY()));
        view.scrollAnimator.start();
    }
}
