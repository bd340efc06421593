package com.jalrenia.shelf;

import com.jalrenia.util.NetworkChecker;

/**
 * Runs off the main thread. Message 1 carries the list to SplashHandlerCallback.
 */
class SplashDataLoader implements Runnable {
    final SplashScreenActivity activity;

    SplashDataLoader(SplashScreenActivity splashscreenactivity) {
        activity = splashscreenactivity;
    }

    @Override
    public void run() {
        activity.pendingNames = NetworkChecker.fetchRemoteList(activity.imagePath, activity.handler);
    }
}
