package com.jalrenia.hotspot;

/**
 * Told whether the controls became visible or hidden.
 */
public interface ControlsVisibilityListener {
    void onControlsVisibilityChanged(boolean visibility);
}
