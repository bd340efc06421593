/*
 * When run, shows the device-not-allowed error dialog on the held SplashScreenActivity.
 */
package com.jalrenia.shelf;

class SplashDeniedNotifier implements Runnable {
    final SplashScreenActivity activity;

    SplashDeniedNotifier(SplashScreenActivity splashscreenactivity) {
        activity = splashscreenactivity;
    }

    @Override
    public void run() {
        activity.showErrorDialog("Your device is not allowed to use this application.");
    }
}
