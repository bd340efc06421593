/*
 * Prepares and opens a single bundled book. onCreate applies the BookSettings from the intent,
 * then either opens the book at once if BookPreferences marks the download complete, or starts a
 * SingleBookDownloadTask. extractArchive copies a zip from the APK assets or an expansion file
 * into the cache and unpacks it under the external files directory. It reports progress on a 0 to
 * 90 scale through the callback and records the book folder name from the first zip entry.
 * openBook resolves that folder name and posts a SingleBookRunnable two seconds later;
 * showProgress and dismissProgress manage a single 0 to 100 dialog.
 */
package com.jalrenia.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.jalrenia.Layouts;
import com.jalrenia.config.BookSettings;
import com.jalrenia.config.ExtendedBookSettings;
import com.jalrenia.reader.ReaderActivity;
import com.jalrenia.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

public class SingleBookAppActivity extends Activity {
	String bookName;
	String bookPath;
	ProgressDialog progressDialog;
	static String dataDirectory = "";
	/**
	 * Defaults used when the settings are not ExtendedBookSettings.
	 */
	private String assetName = "magazine.zip";
	private int expansionVersion = 1;
	
	public static boolean isExpansion = false;
	
	/**
	 * Progress reached so far; after the copy phase it becomes the base that extraction progress
	 * is added to.
	 */
	int extractedProgress = 0;

	private void applySettings(BookSettings bookSettings) {
		// The locked flag is copied into ReaderActivity.flurryEnabled, and page flipping is turned
		// off for fullscreen settings.
		ReaderActivity.flurryEnabled = bookSettings.isLocked();
		bookId = bookSettings.getName();
		com.jalrenia.util.AppPreferences.saveApp(this, bookId);
		AppConfig.currentBookTitle = AppConfig.getFilePrefixFor(this);
		ReaderActivity.pageFlipEnabled = !bookSettings.isFullscreen();
		// Only extended settings can switch to an expansion file or change the asset name and
		// expansion version.
		if (bookSettings instanceof ExtendedBookSettings) {
			isExpansion = ((ExtendedBookSettings) bookSettings).isExpansion();
			assetName = ((ExtendedBookSettings) bookSettings).getAssetName();
			expansionVersion = ((ExtendedBookSettings) bookSettings)
					.getExpansionVersion();
		}
	}

	void extractArchive(ProgressCallback callback)
			throws ZipException, IOException {
		InputStream is = null;
		AssetFileDescriptor descriptor = null;
		AssetManager am = null;
		if (isExpansion) {
			ZipResourceFile expansionFile = null;
			try {
				// Main version expansionVersion with patch version 0.
				expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, expansionVersion, 0);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

			try {
				is = expansionFile.getInputStream("expansion/magazine.zip");
				descriptor = expansionFile.getAssetFileDescriptor("expansion/magazine.zip");
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		} else {
			am = getAssets();

			descriptor = am.openFd(assetName);
			descriptor.getFileDescriptor();

			is = am.open(assetName);
		}

		File cacheFile;
		int progressHint = 0;
		try {
			cacheFile = new File(getCacheDir(), "magazine.zip");
			// Length of the source as a float, so the ratio below is not cut to zero by integer
			// division.
			float fileSize = descriptor.getLength();
			OutputStream output = new FileOutputStream(cacheFile);

			try {
				byte[] bytes = new byte[4096];
				long total = 0;
				int len;
				while ((len = is.read(bytes)) != -1) {
					output.write(bytes, 0, len);
					total += len;
					// The copy phase fills the first 45 points: 2 MB copied of 8 MB gives 0.25 *
					// 45 = 11.
					progressHint = (int) ((float) total / fileSize * 45f);
					if (callback != null) {
						callback.onProgress(progressHint);
					}
					extractedProgress = progressHint;
				}
				output.flush();
			} finally {
				try {
					output.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}

		ZipFile archive = new ZipFile(cacheFile);
		if (archive.isValidZipFile())
			;
		List<FileHeader> headers = archive.getFileHeaders();
		int length = headers.size();
		int num = 0;
		for (int i = 0; i < headers.size(); i++) {
			FileHeader header = headers.get(i);
			if (header != null) {
				// The first entry's top-level folder becomes the book name, e.g. MyBook/page1.jpg
				// gives MyBook, and is stored in BookPreferences for openBook.
				if (i == 0) {
					AppConfig.appFolderName = header.getFileName();
					AppConfig.appFolderName = AppConfig.appFolderName
							.split("/")[0];
					BookPreferences.setBookName(this,
							AppConfig.appFolderName);
					bookPath = dataDirectory + File.separator + (bookName = AppConfig.appFolderName);
				}
				String filePath = dataDirectory + File.separator
						+ header.getFileName();
				File outputFile = new File(filePath);
				if (!header.isDirectory()) {
					File parentDir = outputFile.getParentFile();
					// Parent folders are created first because zip entries for files can come
					// before, or without, their directory entries.
					if (!parentDir.exists()) {
						parentDir.mkdirs();
					}
					InputStream is2 = archive.getInputStream(header);
					OutputStream os = new FileOutputStream(outputFile);
					byte[] buf = new byte[4096];
					int n;
					while ((n = is2.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
					closeStreams(is2, os);
					UnzipUtil.applyFileAttributes(header, outputFile);
					num++;
					// Each written file adds up to 45 more points on top of the copy phase: 10 of
					// 40 files after a full copy gives 45 + 11 = 56.
					progressHint = extractedProgress + (int) ((float) num
							/ length * 45f);
					if (callback != null) {
						callback.onProgress(progressHint);
					}
				} else {
					outputFile.mkdirs();
				}
			}
		}
		extractedProgress = progressHint;
		if (callback != null) {
			callback.onProgress(progressHint);
		}
	}

	/**
	 * Closes the output stream before the input stream.
	 */
	private void closeStreams(InputStream is, OutputStream os)
			throws IOException {
		if (os != null) {
			os.close();
		}
		if (is != null) {
			is.close();
		}
	}

	final void openBook() {
		Toast.makeText(getApplicationContext(), "Please wait..",
				Toast.LENGTH_SHORT).show();
		this.bookName = BookPreferences.getBookName(this);
		// Without a stored name, the first entry listed in the data directory is taken as the book
		// folder and saved for next time.
		if (this.bookName == null) {
			File f = new File(dataDirectory);
			File[] files = f.listFiles();
			String fileName = files[0].toString();
			String[] fields = fileName.split("/");
			bookName = fields[fields.length - 1];
			BookPreferences.setBookName(this, bookName);
		}
		bookPath = dataDirectory + File.separator + bookName;
		Handler handler = new Handler();
		// The reader is started two seconds later, while the wait toast is showing.
		handler.postDelayed(new SingleBookRunnable(this), 2000L);
	}

	public void dismissProgress() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		// The field is cleared even when no dialog was showing.
		this.progressDialog = null;
	}

	public void showProgress(String message) {
		// Any dialog still showing is dismissed first, so only one progress dialog exists at a
		// time.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = new ProgressDialog(SingleBookAppActivity.this);
		this.progressDialog.setMessage(message);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setProgress(0);
		// A 0 to 100 scale that holds the 0 to 90 values reported by extractArchive.
		this.progressDialog.setMax(100);
		this.progressDialog.show();
	}

	/**
	 * Static, set from the settings name in applySettings.
	 */
	public static String bookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		BookSettings bookSettings = (BookSettings) intent
				.getSerializableExtra("settings");
		// Settings are applied before the layout and data directory are set up.
		applySettings(bookSettings);
		setContentView(Layouts.view_it_now_offline_splash);
		dataDirectory = "" + getExternalFilesDir(null);
		
		if(BookPreferences.isDownloadComplete(this)) {
			openBook();
		} else {
			SingleBookDownloadTask task = new SingleBookDownloadTask(this);
			task.execute();
		}
		
		// Keeps the screen on while the book is downloaded, extracted or opened.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
