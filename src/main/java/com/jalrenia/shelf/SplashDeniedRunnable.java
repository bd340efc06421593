/*
 * SplashHandlerCallback posts this when the device fails the check against the fetched list; it
 * shows the not-allowed error.
 */
package com.jalrenia.shelf;

class SplashDeniedRunnable implements Runnable {
    final SplashHandlerCallback owner;

    SplashDeniedRunnable(SplashHandlerCallback splashhandlercallback) {
        owner = splashhandlercallback;
    }

    @Override
    public void run() {
        owner.activity.showErrorDialog("Your device is not allowed to use this application.");
    }
}
