/*
 * Unpacks and parses a single book on a worker thread while the activity's progress dialog shows
 * progress. onPreExecute shows the dialog and creates the progress callback. The background step
 * extracts the archive and loads the document data, reporting through that callback.
 * onBookDownloaded then opens the book or shows an error, based on the stored complete flag.
 */
package com.jalrenia.viewer;

import android.os.AsyncTask;

import com.jalrenia.util.AppUtils;

import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Download the files for a single book
 *
 */
public class SingleBookDownloadTask extends AsyncTask {
	/**
	 * Created in onPreExecute and cleared after completion, this callback is passed to both
	 * extraction and parsing to report progress.
	 */
	ProgressCallback progressListener;
	final SingleBookAppActivity activity;
	public SingleBookDownloadTask(SingleBookAppActivity hostObject) {
		this.activity = hostObject;
	}

	/**
	 * Syncs the files and then loads document data. Failures are only logged and leave the book
	 * incomplete, so onBookDownloaded shows an error and the next start tries again.
	 */
	protected Void downloadBook(Void... params){
			try {
				activity.extractArchive(progressListener);
				// Parsing starts from the progress value that extraction reached.
				DocumentParser.loadDocumentData(activity, activity.bookPath, activity.bookName, 10, activity.extractedProgress, progressListener);
				
				BookPreferences.setDownloadComplete(activity, true);
				
			}
			catch (ZipException e) {
				e.printStackTrace();
			}
			catch (IOException ie) {
				ie.printStackTrace();
			}catch (XmlPullParserException e) {
				e.printStackTrace();
			}

		return null;
	}

	protected void onBookDownloaded(Void result)
	{
		super.onPostExecute(result);
		progressListener = null;
		activity.dismissProgress();
		// The stored flag, not the result, decides success, because downloadBook returns null in
		// every case.
		if (BookPreferences.isDownloadComplete(activity)) {
			activity.openBook();
		} else {
			AppUtils.showMessageDialog(activity, "Error", "Error while getting your files. Please try again.");
		}
	}

	/**
	 * Lets work on the worker thread push progress to the UI thread through publishProgress.
	 */
	void reportProgress(int progress) {
		publishProgress(new Integer[]{progress});
	}

	protected void updateProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		// When the activity has no progress dialog, the update is skipped.
		if(activity.progressDialog != null)
		{
			activity.progressDialog.setProgress(progress[0]);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadBook();
	}

	@Override
	protected void onPostExecute(Object result) {
		onBookDownloaded((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress("Please wait...");
		progressListener = new BookProgressCallback(this);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		updateProgress((Integer[]) progress);
	}
}
