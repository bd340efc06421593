/*
 * Persists download bookkeeping and orientation in SharedPreferences: a download list stored as
 * one pipe-joined string, an isDownloadComplete flag and an orientation string. Every write uses
 * commit, which writes synchronously and whose result is ignored here. The download methods use
 * the store named by sharedPrefName. saveCurrentOrientation and loadCurrentOrientation ignore that
 * argument and use the current_book store. loadOrientation reads the orientation key from
 * sharedPrefName instead.
 */
package com.jalrenia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceStore {

    public static void clearDownloadList(Context ctx, String sharedPrefName) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // An empty string is what loadDownloadList treats as no list, answering null.
        editor.putString("download_list", "");
        editor.commit();

    }

    public static void saveCurrentOrientation(Context ctx, String sharedPrefName, String orientation) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences("current_book", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("orientation", orientation);
        editor.commit();
    }

    public static void saveDownloadList(Context ctx, String sharedPrefName, ArrayList<String> downloadList) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Entries are joined with |, so an entry containing | comes back as two entries on load.
        editor.putString("download_list", TextUtils.join("|", downloadList));
        editor.commit();

    }

    public static ArrayList<String> loadDownloadList(Context ctx, String sharedPrefName) {
        String downloadList = "";
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        downloadList = sharedPrefs.getString("download_list", "");
        if (!downloadList.equals("")) {
            // split drops trailing empty strings: saving a followed by an empty entry stores a|
            // and loads back only a.
            ArrayList<String> downloadListArray = new ArrayList<String>(Arrays.asList(downloadList.split("\\|")));
            return downloadListArray;

        }
        // null rather than an empty list when nothing, or an empty string, is stored.
        return null;

    }

    public static void markDownloadComplete(Context ctx, String sharedPrefName) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("isDownloadComplete", true);
        editor.commit();

    }

    public static void markDownloadIncomplete(Context ctx, String sharedPrefName) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("isDownloadComplete", false);
        editor.commit();

    }

    public static boolean isDownloadComplete(Context ctx, String sharedPrefName) {
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        // false when the flag was never written.
        return sharedPrefs.getBoolean("isDownloadComplete", false);
    }

    public static String loadCurrentOrientation(Context ctx, String sharedPrefName) {
        String orientation = "";
        SharedPreferences sharedPrefs = ctx.getSharedPreferences("current_book", Context.MODE_PRIVATE);
        orientation = sharedPrefs.getString("orientation", "");
        return orientation;

    }

    public static String loadOrientation(Context ctx, String sharedPrefName) {
        String orientation = "";
        SharedPreferences sharedPrefs = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        orientation = sharedPrefs.getString("orientation", "");
        return orientation;

    }
}
