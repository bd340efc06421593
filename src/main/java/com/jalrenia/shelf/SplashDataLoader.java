package com.jalrenia.shelf;

import com.jalrenia.util.NetworkChecker;

/**
 * Runs off the main thread. The result is read by SplashHandlerCallback when message 1 arrives.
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
