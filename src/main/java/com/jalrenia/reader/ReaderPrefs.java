/*
 * Stores export options in a private, named SharedPreferences file. loadSettings and saveSettings
 * use the same eight keys, so saved options load back unchanged. Missing keys fall back to the PDF
 * source, a 0 by 0 resolution, "NO" PNG preprocessing, "Portrait" and all flags off. The
 * single-value getters read three of those keys with the same defaults without building an
 * ExportOptions.
 */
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
		
		// Each key here must match the one written in saveSettings exactly.
		String docSource = prefs.getString("docsrc", ExportOptions.FORMAT_PDF);
		// A width or height of 0 means no resolution was ever saved under this name.
		int res_w = prefs.getInt("resolutionWidth", 0);
		int res_h = prefs.getInt("resolutionHeight", 0);
		String preprocPng = prefs.getString("preprocPNG", "NO");
		boolean zoomEnabled = prefs.getBoolean("zoom", false);
		String orientation = prefs.getString("orientation", "Portrait");
		boolean backgroundMusic = prefs.getBoolean("backgroundMusic", false);
		boolean pageTransition = prefs.getBoolean("pageTransition", false);
		
		ExportOptions options = new ExportOptions();
		options.setDocSource(docSource);
		options.setWidth(res_w);
		options.setHeight(res_h);
		options.setPreprocPng(preprocPng);
		options.setZoomEnabled(zoomEnabled);
		options.setOrientation(orientation);
		options.setBackgroundMusic(backgroundMusic);
		options.setPageTransition(pageTransition);
		return options;
	}
	
	/**
	 * Save user settings
	 */
	public static void saveSettings(Context ctx, String prefName, ExportOptions options)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// All puts go through one editor, so the eight values are written together by the commit
		// below.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("docsrc", options.getDocSource());
		editor.putInt("resolutionWidth", options.getWidth());
		editor.putInt("resolutionHeight", options.getHeight());
		editor.putString("preprocPNG", options.getPreprocPng());
		editor.putBoolean("zoom", options.isZoomEnabled());
		editor.putString("orientation", options.getOrientation());
		editor.putBoolean("backgroundMusic", options.hasBackgroundMusic());
		editor.putBoolean("pageTransition", options.isPageTransition());
		// commit writes synchronously and returns only after the values are stored.
		editor.commit();
	}
	
	public static String getDocSource(Context ctx, String prefName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		
		// The default matches loadSettings, so both give the same source when nothing was saved.
		return prefs.getString("docsrc", ExportOptions.FORMAT_PDF);
	}
	
	public static int getResolutionWidth(Context ctx, String prefName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getInt("resolutionWidth", 0);
	}
	
	public static int getResolutionHeight(Context ctx, String prefName)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getInt("resolutionHeight", 0);
	}
}
