package com.jalrenia.shelf;

import android.os.Handler;
import android.os.Message;

import com.jalrenia.util.NetworkChecker;

import java.util.ArrayList;

/**
 * Message 2 means the list fetch failed. Message 1 means the list is ready, and the device is then
 * checked against the list the message carries. Other codes are ignored but still reported as handled.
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
                if (NetworkChecker.isMacAllowed((ArrayList<String>) message.obj, activity)) {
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
