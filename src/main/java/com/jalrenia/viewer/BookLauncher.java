package com.jalrenia.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrenia.util.AppUtils;
import com.jalrenia.util.PreferenceStore;

import java.io.File;

/**
 * Starts the update of a product, removes a downloaded product and opens a book in the reader.
 */
public class BookLauncher {

	/**
	 * Online, fetches the file list and downloads what changed before opening the reader; offline,
	 * a completely downloaded product opens as it is.
	 */
	public static void updateBook(Context context, String name, String path, Callback callback) {
		IssueDownloader downloader = new IssueDownloader(context, name, path, callback);
		// Only the offline case with a complete download skips the task. Online, even a complete
		// product runs it so that changed files get fetched. Offline with an incomplete download,
		// the task still runs.
		if (!AppUtils.isNetworkAvailable(context) && PreferenceStore.isDownloadComplete(context, name)) {
			downloader.startReader();
		} else {
			downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Deletes the product's folder and database and clears its saved download state.
	 */
	public static void removeBook(Context context, String name, String path) {
		AppUtils.deleteDirectoryTree(new File(path));
		context.deleteDatabase(name);
		// Both marks must be cleared, or a later offline updateBook would see the product as
		// complete and open the deleted files.
		PreferenceStore.clearDownloadList(context, name);
		PreferenceStore.markDownloadIncomplete(context, name);
	}

	/**
	 * Opens the extracted book in the reader; the downloader also records the name the reader
	 * reads the book's orientation under.
	 */
	public static void openBook(SingleBookAppActivity activity, String name, String path) {
		// No callback is given because this only opens the book and downloads nothing.
		new IssueDownloader(activity, name, path, null).startReader();
	}
}
