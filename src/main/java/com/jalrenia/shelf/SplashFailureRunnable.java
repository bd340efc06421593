/*
 * SplashHandlerCallback posts this on message code 2, a failed list fetch, to show the
 * connect-and-try-again error.
 */
package com.jalrenia.shelf;

class SplashFailureRunnable implements Runnable {
    final SplashHandlerCallback owner;

    SplashFailureRunnable(SplashHandlerCallback splashhandlercallback) {
        owner = splashhandlercallback;
    }

    @Override
    public void run() {
        owner.activity.showErrorDialog("Validation failed. Please connect to the internet and try again. ");
    }
}
