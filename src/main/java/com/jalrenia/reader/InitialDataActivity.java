/*
 * Prepares a magazine issue for the reader screen, either behind a code-entry screen (online) or
 * straight from bundled data (offline). The bundled zip is copied from the assets or the expansion
 * file into the cache dir and extracted under the app's external files dir by downloadAndExtract.
 * parseMagazineXml then loads the issue's config XML and toc.xml into a per-issue SQLite database
 * and into shared preferences. A single horizontal progress dialog spans these steps: copying
 * fills 0–45, extraction the next 45 and parsing the last 10, with progressPercent carrying the
 * running total between them. The isDownloadComplete preference, set only after a full parse,
 * decides which path onCreate, onResume and doUpdate take. In online mode doUpdate starts
 * CodeVerifyTask or UpdateCheckTask, and computeUpdates starts ResumableDownloadTask; offline
 * onCreate starts DataLoadTask.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.config.BookSettings;
import com.jalrenia.util.AppConfig;
import com.jalrenia.util.AppUtils;
import com.jalrenia.util.PreferenceStore;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

public class InitialDataActivity extends Activity {

	/**
	 * Static; holds the name of the BookSettings passed in the launch intent, set by
	 * applySettings.
	 */
	public static String settingsKey;

	/**
	 * Preferences file named after AppConfig.appFolderName at onCreate time; holds
	 * isDownloadComplete, the encrypted mUser/mPass codes and the config values copied by
	 * parseMagazineXml.
	 */
	private SharedPreferences prefs;
	/**
	 * One editor reused for every write in this class; each write is followed by its own commit.
	 */
	SharedPreferences.Editor prefsEditor;
	Context context = this;
	/**
	 * App-specific external files dir, set in onCreate; extraction target and parent of issuePath.
	 */
	File externalDir = null;
	/**
	 * Static mode flags read here: offlineMode picks splash plus direct load over the code screen,
	 * expansionMode picks the expansion file over the asset zip, and hideCredentials hides the
	 * code inputs and clears both codes.
	 */
	public static boolean offlineMode = false;
	public static boolean expansionMode = false;
	public static boolean hideCredentials = false;

	/**
	 * Lines of the form "name,field1,field2,field3"; computeUpdates compares remoteList with
	 * localList and puts the names to fetch into updateList.
	 */
	ArrayList<String> remoteList = new ArrayList<String>();
	ArrayList<String> localList = new ArrayList<String>();
	private ArrayList<String> removedList = new ArrayList<String>();
	ArrayList<String> updateList = new ArrayList<String>();
	/**
	 * Folder of the extracted issue, externalDir/appFolderName, passed to ReaderActivity as the
	 * issuePath extra.
	 */
	static public String issuePath = "";
	public Button viewButton, deleteButton, loginButton;
	public TextView usernameLabel, passwordLabel;
	public EditText usernameInput, passwordInput;

	ProgressDialog progressDialog;
	Toast toast;
	private MagazineDatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	String magazineName;
	public Boolean isReady = true;
	/**
	 * Asset read when expansionMode is false.
	 */
	private String zipAssetName = "playabledemo_demo_update.zip";
	/**
	 * Main expansion file version, used both to open the expansion zip and to build the obb path
	 * deleted after an offline expansion parse.
	 */
	private int expansionVersion = 1;

	ResumableDownloadTask updateTask = null;
	/**
	 * Running progress total handed from the copy step to extraction and from extraction to
	 * parsing.
	 */
	int progressPercent = 0;

	/**
	 * Maps BookSettings onto statics: locked goes to flurryEnabled, the name to settingsKey and,
	 * prefixed with filePrefix, to currentBookTitle, and repeat is inverted into pageFlipEnabled.
	 * currentBookTitle is also the key for encryptString/decryptString, so it must be set before
	 * stored codes are read.
	 */
	private void applySettings(BookSettings settings) {
		ReaderActivity.flurryEnabled = settings.isLocked();
		settingsKey = settings.getName();
		AppConfig.currentBookTitle = AppConfig.filePrefix + settings.getName();
		ReaderActivity.pageFlipEnabled = !settings.isRepeat();
	}

	/**
	 * Copies the bundled magazine zip (from the assets or the expansion file) to
	 * the cache directory and extracts it into the external files directory.
	 * 
	 * @throws ZipException
	 * @throws IOException
	 */
	final void downloadAndExtract() throws ZipException, IOException {
		InputStream is = null;
		AssetFileDescriptor fd = null;
		// In expansion mode both the stream and the descriptor come from the entry
		// expansion/magazine.zip of main version expansionVersion (patch version 0); otherwise
		// from asset zipAssetName. The descriptor only supplies the length used as the progress
		// denominator.
		if (expansionMode) {
			String mainPath = "";
			ZipResourceFile expansionFile = null;
			try {
				// Failures are logged and rethrown so the caller sees the exception.
				expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, this.expansionVersion, 0);
			} catch (java.io.IOException e) {
				e.printStackTrace();
				throw e;
			}

			try {
				mainPath = "expansion/magazine.zip";
				is = expansionFile.getInputStream(mainPath);
				fd = expansionFile.getAssetFileDescriptor(mainPath);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			AssetManager am = context.getAssets();
			fd = am.openFd(zipAssetName);
			fd.getFileDescriptor();
			is = am.open(zipAssetName);

		}
		File zipFile;
		OutputStream fos = null;
		int percent = 0;
		try {

			// Always copied to cache/magazine.zip; FileOutputStream truncates any earlier copy.
			String strZipPath = getCacheDir() + File.separator + "magazine.zip";
			zipFile = new File(strZipPath);
			long totalLength = fd.getLength();
			fos = new FileOutputStream(zipFile);

			final byte[] buf = new byte[4096];
			int bytesRead;
			long totalRead = 0;
			// copying fills the first 45% of the progress bar
			while ((bytesRead = is.read(buf)) != -1) {
				fos.write(buf, 0, bytesRead);
				totalRead += bytesRead;
				// Float division keeps the fraction; for a 1,000,000-byte entry after 500,000
				// bytes this gives (int)(0.5 * 45) = 22.
				percent = (int) (((float) totalRead / totalLength) * 45);
				progressDialog.setProgress(percent);
				progressPercent = percent;
			}

			fos.flush();

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (is != null) {
				is.close();
			}
		}

		ZipFile zFile = new ZipFile(zipFile);
		if (zFile.isEncrypted())
			;

		File outputFolder = null;
		List fileHeaders = zFile.getFileHeaders();
		int size = fileHeaders.size();
		int extractedCount = 0;
		outputFolder = new File(this.externalDir.getAbsolutePath());
		for (int i = 0; i < fileHeaders.size(); i++) {

			FileHeader fileHeader = (FileHeader) fileHeaders.get(i);
			if (fileHeader != null) {

				// The first entry's name up to its first slash becomes the issue folder name, e.g.
				// "Issue1/page1.png" gives "Issue1" and issuePath externalDir/Issue1, so the zip's
				// first entry must sit inside the top-level issue folder.
				if (i == 0) {
					AppConfig.appFolderName = fileHeader.getFileName();
					AppConfig.appFolderName = AppConfig.appFolderName.split("/")[0];
					InitialDataActivity.issuePath = externalDir + File.separator + AppConfig.appFolderName;
				}
				File destinationFile = null;
				destinationFile = new File(outputFolder.getAbsolutePath() + File.separator + fileHeader.getFileName());
				// Parent dirs are created for each file entry, since a file can be listed before,
				// or without, its directory entry.
				if (!fileHeader.isDirectory()) {
					File parentDirectory = destinationFile.getParentFile();
					if (!parentDirectory.exists()) {
						parentDirectory.mkdirs();
					}

					InputStream inputStream = zFile.getInputStream(fileHeader);
					OutputStream outputStream = new FileOutputStream(destinationFile);
					final byte[] buff = new byte[4096];
					int readLen;
					while ((readLen = inputStream.read(buff)) != -1) {
						outputStream.write(buff, 0, readLen);
					}
					closeStreams(inputStream, outputStream);

					UnzipUtil.applyFileAttributes(fileHeader, destinationFile);
					extractedCount++;
					// extraction fills the next 45% on top of the copy progress
					percent = (int) (((float) extractedCount / size) * 45) + progressPercent;
					progressDialog.setProgress(percent);
				} else {
					destinationFile.mkdirs();
				}
			}
		}
		// Saved so parseMagazineXml adds its 10% on top of the extraction total.
		progressPercent = percent;

	}

	/**
	 * Closes the output before the input, skipping nulls; an IOException propagates to
	 * downloadAndExtract's caller.
	 */
	private void closeStreams(InputStream is, OutputStream os) throws IOException {
		if (os != null) {
			os.close();
		}
		if (is != null) {
			is.close();
		}
	}

	/**
	 * Launches ReaderActivity with issuePath, a fixed book title and the folder name; in offline
	 * mode this activity finishes, so it leaves the back stack.
	 */
	public void openMagazine() {
		if (!offlineMode) {
			enableButtons();
		}

		this.toast = Toast.makeText(getApplicationContext(), "Please wait..", Toast.LENGTH_SHORT);
		toast.show();
		Intent intent = new Intent(getApplicationContext(), ReaderActivity.class);
		intent.putExtra("issuePath", InitialDataActivity.issuePath);
		intent.putExtra("bookTitle", "ViewItNow");
		intent.putExtra("magName", AppConfig.appFolderName);
		context.startActivity(intent);
		if (offlineMode) {
			finish();
		}
	}

	/**
	 * Depth-first: children go first because File.delete fails on a non-empty directory.
	 */
	public void deleteRecursive(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children)
				deleteRecursive(child);
		}
		file.delete();
	}

	/**
	 * Appends each UTF-8 line of the file to aL; on an error it prints a message and keeps the
	 * lines read so far.
	 */
	public void readLinesInto(String fileName, ArrayList<String> aL) {
		try {
			InputStream iS = new FileInputStream(fileName);
			InputStreamReader iSR = new InputStreamReader(iS, "UTF-8");
			BufferedReader bR = new BufferedReader(iSR);
			String aLine = "";
			while ((aLine = bR.readLine()) != null)
				aL.add(aLine);
		} catch (FileNotFoundException e) {
			System.err.println("Cannot find " + fileName);
		} catch (UnsupportedEncodingException e) {
			System.err.println("The system does not support UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isDirectoryPath(String path) {
		File file = new File(path);

		return file.isDirectory();
	}

	/**
	 * Used after a restart when the issue is already extracted: the folder name comes from the
	 * first entry of externalDir's listing, so that dir is expected to hold just the issue folder.
	 */
	public void openCachedMagazine() {
		if (!offlineMode) {
			enableButtons();
		}
		File[] files = externalDir.listFiles();
		// The last path segment is the folder name, e.g. ".../files/Issue1" gives "Issue1".
		String[] str = files[0].toString().split("/");
		// After a restart the folder name and issuePath are taken from the extracted folder.
		AppConfig.appFolderName = str[str.length - 1];
		InitialDataActivity.issuePath = externalDir + File.separator + AppConfig.appFolderName;

		InitialDataActivity.this.toast = Toast.makeText(InitialDataActivity.this.getApplicationContext(), "Please wait..", Toast.LENGTH_SHORT);
		toast.show();
		// The reader starts 2000 ms later on this thread's handler, after the toast appears;
		// unlike openMagazine this activity is not finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(InitialDataActivity.this.getApplicationContext(), ReaderActivity.class);
				intent.putExtra("issuePath", InitialDataActivity.issuePath);
				intent.putExtra("bookTitle", "ViewItNow");
				intent.putExtra("magName", AppConfig.appFolderName);
				context.startActivity(intent);
			}
		}, 2000);

	}

	/**
	 * Creates the directory and any missing parents; the mkdirs result is ignored.
	 */
	public void ensureDirectory(String aDirName) {
		File aDir = new File(aDirName);
		if (aDir.isDirectory())
			return;
		else if (aDir.mkdirs())
			;
	}

	/**
	 * Same as ensureDirectory but for the parent of the given path.
	 */
	public void ensureParentDirectory(String aDirName) {
		File aDir = new File(aDirName);
		if (aDir.getParentFile().isDirectory())
			return;
		else if (aDir.getParentFile().mkdirs())
			;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the first comma field of every remote line to updateList without clearing it first.
	 */
	public void collectNames() {
		for (String each : this.remoteList) {
			String[] splitLine = splitLine(each);
			this.updateList.add(splitLine[0]);
		}
	}

	public boolean fileExists(String path) {
		File file = new File(path);

		return file.exists();
	}

	/**
	 * Click handler taking the clicked View, as layout onClick attributes require.
	 */
	public void doPdf(View view) {
		openMagazine();
	}

	/**
	 * Only acts if the issue folder exists: deletes it, shows just the button relabelled Update,
	 * resets isDownloadComplete and clears the stored download list for this folder.
	 */
	public void doRemoveFolder(View view) {
		if (fileExists(InitialDataActivity.issuePath)) {
			deleteRecursive(new File(InitialDataActivity.issuePath));
			this.viewButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			this.loginButton.setText("Update");
			prefsEditor.putBoolean("isDownloadComplete", false);
			PreferenceStore.clearDownloadList(this, AppConfig.appFolderName);
			prefsEditor.commit();
			this.toast = Toast.makeText(getApplicationContext(), "Remove content complete", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Checks run in order: external storage must be mounted; with no network a completed issue
	 * still opens, otherwise an alert; with a network the buttons are hidden and the codes
	 * resolved before a task starts.
	 */
	public void doUpdate(View view) {

		String extState = Environment.getExternalStorageState();
		if (!extState.equals(Environment.MEDIA_MOUNTED)) {
			showAlert("Please insert an SD Card.");

		} else if (!isNetworkAvailable()) {
			if (isDirectoryPath(InitialDataActivity.issuePath) && prefs.getBoolean("isDownloadComplete", false)) {
				openMagazine();
			} else {
				showAlert("No Internet Connection! Please try again later.");
			}
		} else {
			disableButtons();
			this.loginButton.setVisibility(View.GONE);
			this.viewButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			File myFile;
			// hideCredentials empties both codes; typed codes that differ from the stored
			// decrypted ones are saved encrypted, keyed by currentBookTitle, and any extracted
			// issue is removed; matching codes are used as typed.
			if (hideCredentials) {
				AppConfig.currentBookUrl = "";
				AppConfig.currentBookPath = "";
			} else if (!usernameInput.getText().toString().equals(AppUtils.decryptString(prefs.getString("mUser", null), AppConfig.currentBookTitle))
					|| !passwordInput.getText().toString().equals(AppUtils.decryptString(prefs.getString("mPass", null), AppConfig.currentBookTitle))) {
				SharedPreferences.Editor e = prefs.edit();

				AppConfig.currentBookUrl = usernameInput.getText().toString();
				e.putString("mUser", AppUtils.encryptString(AppConfig.currentBookUrl, AppConfig.currentBookTitle)).commit();
				AppConfig.currentBookPath = passwordInput.getText().toString();
				e.putString("mPass", AppUtils.encryptString(AppConfig.currentBookPath, AppConfig.currentBookTitle)).commit();
				// The old issue folder and its download list are cleared before any task starts;
				// the toast is shown before the deletion runs.
				myFile = new File(InitialDataActivity.issuePath);
				if (myFile.exists()) {
					toast = Toast.makeText(InitialDataActivity.this.getApplicationContext(), "Remove content complete", Toast.LENGTH_SHORT);
					toast.show();
					deleteRecursive(myFile);
					PreferenceStore.clearDownloadList(this, AppConfig.appFolderName);
				}
			} else {
				AppConfig.currentBookUrl = usernameInput.getText().toString();
				AppConfig.currentBookPath = passwordInput.getText().toString();
			}

			// With a completed issue one code is enough and UpdateCheckTask runs; both empty shows
			// an error. Without one both codes are needed for CodeVerifyTask, e.g. codes "abc" and
			// "" run the update check but fail here.
			if (isDirectoryPath(InitialDataActivity.issuePath) && prefs.getBoolean("isDownloadComplete", false)) {
				if (AppConfig.currentBookUrl.equals("") && AppConfig.currentBookPath.equals("")) {
					this.loginButton.setVisibility(View.VISIBLE);
					this.loginButton.setClickable(true);
					this.toast = Toast.makeText(getApplicationContext(), "Code1 or Code2 not found!", Toast.LENGTH_LONG);
					toast.show();
				} else {
					new UpdateCheckTask(this).execute();
				}
			} else {
				if (AppConfig.currentBookUrl.equals("") || AppConfig.currentBookPath.equals("")) {
					this.loginButton.setVisibility(View.VISIBLE);
					this.loginButton.setClickable(true);
					this.toast = Toast.makeText(getApplicationContext(), "Code1 or Code2 not found!", Toast.LENGTH_LONG);
					toast.show();
				} else {
					this.toast = Toast.makeText(getApplicationContext(), "connecting", Toast.LENGTH_SHORT);
					toast.show();
					new CodeVerifyTask(this).execute();
				}
			}
		}
	}

	/**
	 * Rebuilds the issue database from the config XML and toc.xml; throws if either file is
	 * missing or malformed, so isDownloadComplete stays unset.
	 */
	public void parseMagazineXml() throws IOException, XmlPullParserException {
		Map map = new HashMap();
		boolean inHotspot = false;
		String currentTag = "";

		// The database is named after issuePath's last segment, the same folder holding both XML
		// files.
		String[] strSplit = InitialDataActivity.issuePath.split("/");
		String issueName = strSplit[(strSplit.length - 1)];

		this.databaseHelper = new MagazineDatabaseHelper(this.context, issueName);
		this.database = this.databaseHelper.getWritableDatabase();

		// Both tables are emptied first, so a re-parse replaces the rows instead of duplicating
		// them.
		this.database.delete("mymagazine", null, null);
		this.database.delete("toc", null, null);

		ContentValues contentValuesMyMagazine = new ContentValues();
		ContentValues contentValuesMyProperty = new ContentValues();
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(false);

		XmlPullParser parser = pullParserFactory.newPullParser();
		File myFile = new File(externalDir + File.separator + issueName + File.separator + AppConfig.configFileName);
		int lines = 0;
		if (!myFile.isFile())
			;

		BufferedReader reader = new BufferedReader(new FileReader(myFile));
		String line = null;
		while ((line = reader.readLine()) != null) {
			lines++;
		}
		reader.close();

		FileInputStream fis = new FileInputStream(myFile);

		parser.setInput(new InputStreamReader(fis));
		int eventType = parser.getEventType();

		int i = 0;
		int pageNo = 0;
		int percent = 0;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// parsing fills the last 10% of the progress bar
			percent = (int) (((float) parser.getLineNumber() / lines) * 10) + progressPercent;
			progressDialog.setProgress(percent);
			if (eventType == XmlPullParser.START_DOCUMENT) {
			} else if (eventType == XmlPullParser.START_TAG) {
				currentTag = parser.getName();
				// A page resets the per-page hotspot counter; start_end_coor starts a fresh map;
				// any other tag inside a hotspot overwrites "type", so the last child tag name
				// inside a hotspot is its type.
				if (parser.getName().equals("page")) {
					i = 0;
				} else if (parser.getName().equals("start_end_coor")) {
					map = new HashMap();
					inHotspot = true;
				} else if (inHotspot) {
					map.put("type", parser.getName());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// One row per start_end_coor: hotspot_num counts from 1 within the page, and
				// page_num is the last page_number attribute seen. The reused ContentValues gets
				// every column rewritten for each row.
				if (parser.getName().equals("start_end_coor")) {
					inHotspot = false;
					contentValuesMyMagazine.put("page_num", Integer.valueOf(pageNo));
					i++;
					contentValuesMyMagazine.put("hotspot_num", Integer.valueOf(i));
					// type, icon, asset and asset_attr are stored encrypted with currentBookTitle;
					// the rest are plain.
					contentValuesMyMagazine.put("type", AppUtils.encryptString((String) map.get("type"), AppConfig.currentBookTitle));
					contentValuesMyMagazine.put("icon", AppUtils.encryptString(String.valueOf((String) map.get("icon_before")) + "," + (String) map.get("icon_after"), AppConfig.currentBookTitle));
					// Coordinates are joined as "x,y,width,height", e.g. 10, 20, 100 and 50 give
					// "10,20,100,50"; a missing attribute appears as the text "null".
					contentValuesMyMagazine.put("icon_coor", String.valueOf((String) map.get("x")) + "," + (String) map.get("y") + "," + (String) map.get("width") + ","
							+ (String) map.get("height"));
					contentValuesMyMagazine.put("asset", AppUtils.encryptString((String) map.get("asset"), AppConfig.currentBookTitle));

					// Audio hotspots get an empty asset_coor; all other types take the t_ target
					// rectangle.
					if (!((String) map.get("type")).equals("audio"))
						contentValuesMyMagazine.put("asset_coor", (String) map.get("t_x") + "," + (String) map.get("t_y") + "," + (String) map.get("t_width") + ","
								+ (String) map.get("t_height"));
					else {
						contentValuesMyMagazine.put("asset_coor", "");
					}
					contentValuesMyMagazine.put("asset_autoplay", (String) map.get("autoplay"));
					contentValuesMyMagazine.put("asset_attr", AppUtils.encryptString((String) map.get("DISP_ATTRIB"), AppConfig.currentBookTitle));

					contentValuesMyMagazine.put("asset_ctrl", (String) map.get("CTRL"));
					contentValuesMyMagazine.put("jump_to_page", (String) map.get("jump_to_page"));
					contentValuesMyMagazine.put("email_subj", (String) map.get("subj"));
					contentValuesMyMagazine.put("email_body", (String) map.get("body"));
					contentValuesMyMagazine.put("email_atta", (String) map.get("attachment"));
					contentValuesMyMagazine.put("video_type", (String) map.get("video_type"));
					contentValuesMyMagazine.put("repeat", (String) map.get("repeat"));
					contentValuesMyMagazine.put("auto_transition", (String) map.get("auto_transition"));
					contentValuesMyMagazine.put("transition_style", (String) map.get("transition_style"));
					contentValuesMyMagazine.put("transition_duration", (String) map.get("transition_duration"));
					contentValuesMyMagazine.put("transition_delay", (String) map.get("transition_delay"));

					this.database.insert("mymagazine", null, contentValuesMyMagazine);
				}
			} else if ((eventType == XmlPullParser.TEXT) && (!parser.isWhitespace())) {
				// Text inside a hotspot is its asset; the named config tags are copied into the
				// myproperty row and preferences, where "YES" maps to true and any other text to
				// false.
				if (inHotspot) {
					map.put("asset", parser.getText());
				}

				if (currentTag.equals("docsrc")) {
					contentValuesMyProperty.put("doc_src", parser.getText());
					prefsEditor.putString("docsrc", parser.getText()).commit();
				}
				if (currentTag.equals("preprocPNG")) {
					contentValuesMyProperty.put("pre_png", parser.getText());
					prefsEditor.putString("preprocPNG", parser.getText()).commit();
				}
				if (currentTag.equals("zoom")) {
					contentValuesMyProperty.put("zoom", parser.getText());
					if (parser.getText().equals("YES")) {
						prefsEditor.putBoolean("zoom", true).commit();
					} else {
						prefsEditor.putBoolean("zoom", false).commit();
					}
				}
				if (currentTag.equals("orientation")) {
					contentValuesMyProperty.put("orientation", parser.getText());
					prefsEditor.putString("orientation", parser.getText()).commit();
				}
				// The tag backgroudMusic sets the preference key backgroundMusic.
				if (currentTag.equals("backgroudMusic")) {
					if (parser.getText().equals("YES")) {
						prefsEditor.putBoolean("backgroundMusic", true).commit();
					} else {
						prefsEditor.putBoolean("backgroundMusic", false).commit();
					}
				}
			}
			// getAttributeCount returns -1 except on START_TAG, so the loop runs only for start
			// tags. Because it follows the START_TAG branch, a start_end_coor element's own
			// attributes land in its fresh map.
			int count = parser.getAttributeCount();
			for (int t = 0; t < count; t++) {
				String key = parser.getAttributeName(t);
				String value = parser.getAttributeValue(t);

				if ((key != null) && (!key.equals("page_number")))
					map.put(key, value);
				else {
					pageNo = Integer.parseInt(value);
				}
			}
			eventType = parser.next();
		}
		// A single myproperty row collects all config values once the pass ends.
		this.database.insert("myproperty", null, contentValuesMyProperty);
		if (fis != null) {
			fis.close();
		}
		Map tocValues = null;
		boolean inToc = false;
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(false);

		parser = pullParserFactory.newPullParser();
		File tocFile = new File(externalDir + File.separator + issueName + File.separator + "toc.xml");
		if (!tocFile.isFile())
			;

		fis = new FileInputStream(tocFile);

		parser.setInput(new InputStreamReader(fis));
		eventType = parser.getEventType();
		// Each toc element becomes one toc row: title, description and thumbnail come from
		// attributes, and the text inside the element becomes page_number.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("toc")) {
					tocValues = new HashMap();
					inToc = true;
				}
			} else if ((eventType == XmlPullParser.TEXT) && (!parser.isWhitespace())) {
				if (inToc)
					tocValues.put("page_number", parser.getText());
			} else if ((eventType == XmlPullParser.END_TAG) && (parser.getName().equals("toc"))) {
				ContentValues contentValuesToc = new ContentValues();

				contentValuesToc.put("title", (String) tocValues.get("title"));
				contentValuesToc.put("description", (String) tocValues.get("description"));
				contentValuesToc.put("thumbnail", (String) tocValues.get("thumbnail"));
				contentValuesToc.put("page_no", (String) tocValues.get("page_number"));
				this.database.insert("toc", null, contentValuesToc);
				inToc = false;
			}
			// As in the first pass, this runs after the START_TAG branch, so a toc element's
			// attributes go into its newly created map.
			int count = parser.getAttributeCount();
			for (int t = 0; t < count; t++) {
				String key = parser.getAttributeName(t);
				String value = parser.getAttributeValue(t);

				tocValues.put(key, value);
			}

			eventType = parser.next();
		}

		if (fis != null) {
			fis.close();
		}

		progressPercent = percent;
		// Set only after both passes succeed; onCreate, onResume and doUpdate use it to treat the
		// issue as complete.
		prefsEditor.putBoolean("isDownloadComplete", true);
		prefsEditor.commit();

		// Offline expansion installs delete main.<version>.<package>.obb under
		// Android/obb/<package> after extraction; later offline launches take openCachedMagazine
		// because isDownloadComplete is now true.
		if ((offlineMode) && (expansionMode)) {
			myFile = new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + getApplicationContext().getPackageName() + "/main." + expansionVersion
					+ "." + getApplicationContext().getPackageName() + ".obb");
			myFile.delete();
		}
	}

	/**
	 * Replaces any showing dialog with a non-cancelable 0–100 bar that downloadAndExtract and
	 * parseMagazineXml drive.
	 */
	public void showProgress(String message) {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(message);
		// A 0-100 bar driven by the copy, extraction and parse steps.
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setProgress(0);
		this.progressDialog.setMax(100);
		progressDialog.show();
	}

	/**
	 * Walks both lists together when local lines exist and no download list is saved; otherwise
	 * every remote entry is queued and updateList becomes the same list object as remoteList.
	 */
	public void computeUpdates() {
		this.updateList.clear();
		if ((this.localList.size() != 0) && (PreferenceStore.loadDownloadList(this.context, AppConfig.appFolderName) == null)) {
			int remoteIndex = 0, localIndex = 0;
			while (remoteIndex < this.remoteList.size()) {
				String[] splitRemote = splitLine(this.remoteList.get(remoteIndex));
				// Remote lines past the end of the local list are new entries and are queued.
				String[] splitLocal = splitLine(localIndex < this.localList.size() ? this.localList.get(localIndex) : "");
				// Same name: queued if any of fields 1–3 differ, which needs four fields on both
				// lines.
				if (splitRemote[0].equals(splitLocal[0])) {
					if ((!splitRemote[1].equals(splitLocal[1])) || (!splitRemote[2].equals(splitLocal[2])) || (!splitRemote[3].equals(splitLocal[3])))
						this.updateList.add(splitRemote[0]);
				} else if (localIndex < this.localList.size() && new File(InitialDataActivity.issuePath + splitRemote[0]).isFile()) {
					remoteIndex--;
				} else {
					this.updateList.add(splitRemote[0]);
					localIndex--;
				}
				remoteIndex++;
				localIndex++;
			}
		} else {
			this.updateList = this.remoteList;
		}

		if (this.removedList.size() > 0) {
			deleteRemovedFiles();
		}
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
		// With nothing queued the issue opens directly; otherwise ResumableDownloadTask takes
		// over.
		if (this.updateList.size() > 0) {
			this.updateTask = new ResumableDownloadTask(this);
			this.updateTask.execute(new String[0]);
		} else {
			openMagazine();
		}
	}

	/**
	 * Same dialog replacement as showProgress, but an indeterminate spinner.
	 */
	public void showSpinner(String message) {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(message);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(false);

		this.progressDialog.show();
	}

	public void deleteRemovedFiles() {
		for (String each : this.removedList) {
			File aFile = new File(InitialDataActivity.issuePath + each);
		}
	}

	/**
	 * String.split drops trailing empty fields, so "a,b,," yields two elements and "" yields one
	 * empty string.
	 */
	public String[] splitLine(String aLine) {
		return aLine.split(",");
	}

	/**
	 * Only toggles clickability; visibility is handled by the callers.
	 */
	void disableButtons() {
		this.deleteButton.setClickable(false);
		this.viewButton.setClickable(false);
		this.loginButton.setClickable(false);
	}

	/**
	 * Shows the message as the dialog title with a single Close button handled by
	 * DismissClickListener.
	 */
	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message);
		AlertDialog alert = builder.create();
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "Close", new DismissClickListener(this));
		alert.show();
	}

	void enableButtons() {
		this.deleteButton.setClickable(true);
		this.viewButton.setClickable(true);
		this.loginButton.setClickable(true);
	}

	/**
	 * Settings are applied first because currentBookTitle keys the decryption of the stored codes;
	 * the prefs file is chosen by the appFolderName current at this point.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BookSettings settings = (BookSettings) intent.getSerializableExtra("settings");
		applySettings(settings);
		// FTP host and port are copied from resources into AppConfig.
		AppConfig.ftpHost = getString(com.jalrenia.R.string.ftp_host);
		AppConfig.ftpPort = getResources().getInteger(com.jalrenia.R.integer.ftp_port);

		this.externalDir = getExternalFilesDir(null);
		this.prefs = getSharedPreferences(AppConfig.appFolderName, Context.MODE_PRIVATE);
		this.prefsEditor = prefs.edit();

		if (!offlineMode) {
			setContentView(Layouts.view_it_now_update);

			InitialDataActivity.issuePath = externalDir + File.separator + AppConfig.appFolderName;
			this.magazineName = AppConfig.appFolderName;
			this.viewButton = ((Button) findViewById(ViewIds.btnView));
			this.deleteButton = ((Button) findViewById(ViewIds.btnDelete));
			this.loginButton = ((Button) findViewById(ViewIds.btnLogin));
			this.passwordInput = ((EditText) findViewById(ViewIds.inputPassword));
			this.usernameInput = ((EditText) findViewById(ViewIds.inputUsername));
			this.passwordLabel = ((TextView) findViewById(ViewIds.txtPassword));
			this.usernameLabel = ((TextView) findViewById(ViewIds.txtUsername));

			this.viewButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			if (hideCredentials) {
				this.passwordInput.setVisibility(View.GONE);
				this.usernameInput.setVisibility(View.GONE);
				this.passwordLabel.setVisibility(View.GONE);
				this.usernameLabel.setVisibility(View.GONE);
			} else {
				this.usernameInput.setText(AppUtils.decryptString(prefs.getString("mUser", null), AppConfig.currentBookTitle));
				this.passwordInput.setText(AppUtils.decryptString(prefs.getString("mPass", null), AppConfig.currentBookTitle));

			}
			// The keyboard does not open when the screen appears.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// An existing folder shows delete; view is shown only for a completed issue, otherwise
			// the login button reads Update.
			if (isDirectoryPath(InitialDataActivity.issuePath)) {
				if (prefs.getBoolean("isDownloadComplete", false)) {
					this.viewButton.setVisibility(View.VISIBLE);
					this.deleteButton.setVisibility(View.VISIBLE);
				} else {
					this.loginButton.setText("Update");
					this.deleteButton.setVisibility(View.VISIBLE);
				}
			}

		} else {

			// Offline: a completed issue opens from the extracted folder, otherwise DataLoadTask
			// loads the data.
			if (prefs.getBoolean("isDownloadComplete", false)) {
				this.openCachedMagazine();
			} else {
				new DataLoadTask(this).execute();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!offlineMode) {
			if (isDirectoryPath(InitialDataActivity.issuePath)) {
				if (prefs.getBoolean("isDownloadComplete", false)) {
					this.viewButton.setVisibility(View.GONE);
					this.loginButton.setText("Update");
				}
			} else {
				this.viewButton.setVisibility(View.GONE);
				this.deleteButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (offlineMode) {
			setContentView(Layouts.view_it_now_offline_splash);
		}
	}

}
