/*
 * SplashHandlerCallback posts this 2000 ms after the device passes the list check; it then calls
 * openTargetActivity.
 */
package com.jalrenia.shelf;

class SplashRetryTask implements Runnable {
    final SplashHandlerCallback owner;

    SplashRetryTask(SplashHandlerCallback splashhandlercallback) {
        owner = splashhandlercallback;
    }

    @Override
    public void run() {
        owner.activity.openTargetActivity();
    }
}
