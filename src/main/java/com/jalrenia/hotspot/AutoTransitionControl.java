package com.jalrenia.hotspot;

/**
 * Resumes or pauses a gallery's automatic transition, e.g. when its page is shown or left.
 */
public interface AutoTransitionControl {
    void resumeAutoTransition();
    void pauseAutoTransition();
}
