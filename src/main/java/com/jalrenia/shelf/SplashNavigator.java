/*
 * When run, calls openTargetActivity on the held SplashScreenActivity to leave the splash screen.
 */
package com.jalrenia.shelf;

class SplashNavigator implements Runnable {
    final SplashScreenActivity activity;

    SplashNavigator(SplashScreenActivity splashscreenactivity) {
        activity = splashscreenactivity;
    }

    @Override
    public void run() {
        activity.openTargetActivity();
    }
}
