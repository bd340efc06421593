/*
 * Stores the single book's name and a download-complete flag in the same private ViewItNow
 * preferences file that AppPreferences uses, writing synchronously with commit.
 * SingleBookDownloadTask sets the flag after a successful sync and reads it back to decide whether
 * to open the book.
 */
package com.jalrenia.viewer;

import android.content.Context;
import android.content.SharedPreferences;

public class BookPreferences {
	
	public static Boolean isDownloadComplete(Context context) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		return settings.getBoolean("isDownloadComplete", false);
	}
	
	public static void setBookName(Context context, String name) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bookName", name);
		editor.commit();
	}

	public static void setDownloadComplete(Context context, boolean complete) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isDownloadComplete", complete);
		editor.commit();
	}
	
	public static String getBookName(Context context) 
	{
		SharedPreferences settings = context.getSharedPreferences("ViewItNow", Context.MODE_PRIVATE);
		// Returns null when no name was ever stored, unlike the empty-string defaults in
		// AppPreferences.
		return settings.getString("bookName", null);
	}
}
