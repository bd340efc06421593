/*
 * Dialog button listener that dismisses the dialog and then finishes the held
 * SplashScreenActivity, closing the splash screen.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

class SplashExitListener implements android.content.DialogInterface.OnClickListener {
    final SplashScreenActivity activity;

    SplashExitListener(SplashScreenActivity splashscreenactivity) {
        activity = splashscreenactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        activity.finish();
    }
}
