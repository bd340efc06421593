/*
 * Keeps push subscription state as booleans in the private preferences file PushSettings:
 * subscribe checks the network and marks the device subscribed, while the readers report the
 * stored flags.
 */
package com.jalrenia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class PushSubscription {

    public static String saveTokenUrl = "http://dev-push.example/push_controller/saveToken";


    public static void subscribe(Context context) {
        if (AppUtils.isNetworkAvailable(context)) {

            isSavedOnServer(context);
            // Writes only when the flag is still unset, so repeated calls leave the stored true
            // untouched.
            if (!isSubscribed(context)) {
                saveSubscribed(context, true);
            }
        } else {
            // Toast needs a thread with a Looper, so this branch must run on one, such as the main
            // thread.
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }

    public static void saveSubscribed(Context context, boolean subscribed) {
        SharedPreferences prefs = context.getSharedPreferences("PushSettings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("isSubscribe", subscribed);
        ed.commit();

    }

    public static boolean isSavedOnServer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PushSettings",
                Context.MODE_PRIVATE);
        // No method in this class writes this key, so it reads false until some other code stores
        // it.
        return prefs.getBoolean("isSaveOnServer", false);
    }

    public static boolean isSubscribed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PushSettings",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("isSubscribe", false);
    }
}
