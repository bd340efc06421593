package com.jalrenia.shelf;

import android.os.Handler;
import android.os.Message;

import com.jalrenia.util.NetworkChecker;

/**
 * Message 2 means the list fetch failed. Message 1 means the list is ready, and the device is then
 * checked against pendingNames. Other codes are ignored but still reported as handled.
 */
class SplashHandlerCallback implements Handler.Callback {
    final SplashScreenActivity activity;

    SplashHandlerCallback(SplashScreenActivity splashscreenactivity) {
        activity = splashscreenactivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 2:
                activity.handler.post(new SplashFailureRunnable(this));
                break;

            case 1:
                if (NetworkChecker.isMacAllowed(activity.pendingNames, activity)) {
                    // Allowed devices move on after a 2000 ms delay.
                    activity.handler.postDelayed(new SplashRetryTask(this), 2000L);
                } else {
                    activity.handler.post(new SplashDeniedRunnable(this));
                }
                break;
        }
        return true;
    }
}
