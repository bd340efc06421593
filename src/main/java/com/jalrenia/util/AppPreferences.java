/*
 * Stores two app-wide values, an app string and a catalogue-loaded flag, in the private
 * preferences file JALRENIA_BCZ_SHAREPREF; each call opens that file by name, so the savers and
 * readers share state only through it.
 */
package com.jalrenia.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static void saveApp(Context context, String app) {

        SharedPreferences prefs = context.getSharedPreferences(
                "JALRENIA_BCZ_SHAREPREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = prefs.edit();

        ed.putString("app", app);

        // commit writes synchronously, so a reader called right afterwards sees the new value.
        ed.commit();

    }

    public static void saveCatalogLoaded(Context context, boolean cat_loaded) {

        SharedPreferences prefs = context.getSharedPreferences(
                "JALRENIA_BCZ_SHAREPREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean("cat_loaded", cat_loaded);

        ed.commit();

    }

    public static boolean isCatalogLoaded(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "JALRENIA_BCZ_SHAREPREF", Context.MODE_PRIVATE);
        // Reads false until saveCatalogLoaded has stored true.
        return prefs.getBoolean("cat_loaded", false);

    }

    public static String getApp(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(
                "JALRENIA_BCZ_SHAREPREF", Context.MODE_PRIVATE);
        // Empty string until saveApp has stored a value.
        return prefs.getString("app", "");

    }

}
