package com.jalrenia.reader;

import android.content.Context;
import android.content.SharedPreferences;

public class ReaderPrefs
{
	/**
	 * Load user settings
	 */
	public static ExportOptions loadSettings(Context ctx, String prefName) {
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		
		// Stored keys and the fields they fill do not share names, so each key here must match the
		// one written in saveSettings exactly.
		String name = prefs.getString("docsrc", ExportOptions.FORMAT_PDF);
		int res_w = prefs.getInt("resolutionWidth", 0);
		int res_h = prefs.getInt("resolutionHeight", 0);
		String subdir = prefs.getString("preprocPNG", "NO");
		boolean embedFonts = prefs.getBoolean("zoom", false);
		String pswd = prefs.getString("orientation", "Portrait");
		boolean compressed = prefs.getBoolean("backgroundMusic", false);
		boolean grayscale = prefs.getBoolean("pageTransition", false);
		
		// Missing keys fall back to the defaults above, so a fresh preference file yields width
		// and height of 0.
		ExportOptions options = new ExportOptions();
		options.setName(name);
		options.setWidth(res_w);
		options.setHeight(res_h);
		options.setOutputPath(subdir);
		options.setEmbedFonts(embedFonts);
		options.setPassword(pswd);
		options.setCompressed(compressed);
		options.setGrayscale(grayscale);
		return options;
	}
	
	/**
	 * Save user settings
	 */
	public static void saveSettings(Context ctx, String prefName, ExportOptions options)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("docsrc", options.getName());
		editor.putInt("resolutionWidth", options.getWidth());
		editor.putInt("resolutionHeight", options.getHeight());
		editor.putString("preprocPNG", options.getOutputPath());
		editor.putBoolean("zoom", options.isEmbedFonts());
		editor.putString("orientation", options.getPassword());
		editor.putBoolean("backgroundMusic", options.isCompressed());
		editor.putBoolean("pageTransition", options.isGrayscale());
		// commit() writes synchronously and blocks the calling thread until the values are on
		// disk.
		editor.commit();
	}
	
	public static String getDocSource(Context ctx, String prefName)
	{
		// Mode 0 is the value of MODE_PRIVATE, so these readers open the same file as
		// loadSettings.
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, 0);
		
		return prefs.getString("docsrc", ExportOptions.FORMAT_PDF);
	}
	
	public static int getResolutionWidth(Context ctx, String prefName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, 0);
		return prefs.getInt("resolutionWidth", 0);
	}
	
	public static int getResolutionHeight(Context ctx, String prefName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, 0);
		return prefs.getInt("resolutionHeight", 0);
	}
}
