package com.jalrenia.hotspot;

/**
 * Told whether the playlist controls became visible or hidden.
 */
public interface PlaylistControlsVisibilityListener {
    void onControlsVisibilityChanged(boolean visibility);
}
