/*
 * Holds mutable static settings shared across the app: folder, file and preference names, FTP host
 * and port, and the open book's title, URL and path, which any caller can overwrite.
 */
package com.jalrenia.util;

import android.content.Context;

public class AppConfig {
	// config params
	public static String appFolderName = "ViewItNow";
	public static String fileListTempName = "filelistTemp.txt";
	public static String fileListName = "filelist.txt";
	public static String filePrefix = "ATVDAD_";
	public static String sharedPrefName = "ViewItNowSharedPref";
	public static String configFileName = "new@gridsignage_JALRENIA_eMagazineConfig.xml";
	public static String ftpHost = "ftp.files.example";
	public static String ftpEmailDomain = "@files.example";
	public static int ftpPort = 21;
	public static String currentBookTitle = "";
	public static String currentBookUrl = "";
	public static String currentBookPath = "";

	/**
	 * Appends whatever AppPreferences.getApp returns for this context to filePrefix.
	 */
	public static String getFilePrefixFor(Context mContext) {
		return filePrefix + AppPreferences.getApp(mContext);
	}
}
