/*
 * Downloads every file in a pending list from the FTP server into issuePath and keeps progress in
 * preferences so a stopped run can resume. onPreExecute builds the progress dialog and picks the
 * list: a list saved by an earlier run, or else the activity's updateList, which is saved at once.
 * The worker removes each file from the list as it finishes, then clears the saved list and parses
 * the magazine XML. onPostExecute opens the magazine or shows an error. PauseClickListener reads
 * pendingFiles to save it before cancelling.
 */
package com.jalrenia.reader;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public class ResumableDownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * Entries are removed as they finish, so what remains is what a resume still needs. When this
	 * is the activity's updateList itself, removals shrink that list too.
	 */
	ArrayList<String> pendingFiles;
	private String status = "ok";
	/**
	 * Counts finished files, including those done in an earlier run, for the progress bar.
	 */
	int completedCount = 0;
	final InitialDataActivity activity;
	
	public ResumableDownloadTask(InitialDataActivity activity){
		this.activity = activity;
	}

	protected String downloadFiles(String... params) {

		FTPClient client = new FTPClient();

		try {
			client.connect(AppConfig.ftpHost, AppConfig.ftpPort);
			if (client.login(AppConfig.currentBookUrl+AppConfig.ftpEmailDomain, AppConfig.currentBookPath)) {

				client.enterLocalPassiveMode();
				client.setFileType(FTP.BINARY_FILE_TYPE);

				Iterator<String> iterator = pendingFiles.iterator();
				// The total is read once before the loop; e.g. with 10 files, the third finished
				// gives 3/10*90 = 27, so this loop tops out at 90.
				int listSize = activity.updateList.size();

				while (iterator.hasNext()) {
					String filePath = iterator.next();
					OutputStream outputStream;
					
					// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so this
					// null never reaches onDownloadFinished and no XML is parsed.
					if(isCancelled()){
						status = "Error";
						return null;
					}

					// An entry that resolves outside issuePath is dropped without being downloaded
					// or counted toward progress.
					if (!isInsideIssuePath(filePath)) {
						iterator.remove();
						continue;
					}

					// isFileComplete is false and "file" holds the path while writing, so the
					// preferences show which file a stopped run left unfinished.
					activity.prefsEditor.putBoolean("isFileComplete", false).commit();
					activity.ensureParentDirectory(InitialDataActivity.issuePath + filePath);
					activity.prefsEditor.putString("file", filePath).commit();
					
					outputStream = new BufferedOutputStream(
							new FileOutputStream(InitialDataActivity.issuePath + filePath));
					// The remote path is "/" plus the entry, while the local path is issuePath
					// joined to the entry with no separator added.
					client.retrieveFile(File.separator + filePath, outputStream);
					if (outputStream != null) {
						outputStream.close();						
						// An entry leaves the list only after its stream closes, so a file cut off
						// midway stays pending.
						iterator.remove();
						activity.prefsEditor.putBoolean("isFileComplete", true).commit();
					}
					// Pre-increment counts this file before dividing.
					int percentDone = (int) ((++completedCount / (float) listSize) * 90);
					activity.progressDialog.setProgress(percentDone);
					activity.progressPercent = percentDone;

				}

				// Only a run that was not cancelled clears the saved list and sets
				// isDownloadComplete.
				if (!isCancelled()){
					PreferenceStore.clearDownloadList(activity.context, AppConfig.appFolderName);
					activity.prefsEditor.putBoolean("isDownloadComplete", true).commit();
				}
			} else {
				// A rejected login downloads nothing, so nothing is parsed or opened.
				status = "Error";
			}
			client.logout();
			client.disconnect();

		} catch (SocketTimeoutException s) {
			s.printStackTrace();
			activity.progressDialog.dismiss();
			status = "Error";
			activity.prefsEditor.putBoolean("isDownloadComplete", false).commit();
			activity.prefsEditor.putBoolean("isFileComplete", false).commit();
		} catch (IOException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			status = "Error";
			activity.prefsEditor.putBoolean("isDownloadComplete", false).commit();
			activity.prefsEditor.putBoolean("isFileComplete", false).commit();
		}

		try {
			// XML is parsed only when nothing failed. A parse failure closes the dialog but leaves
			// status "ok", so onDownloadFinished still opens the magazine.
			if (status != "Error") {
				activity.parseMagazineXml();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
		} catch (IOException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
		}

		return status;
	}

	private static boolean isInsideIssuePath(String filePath) throws IOException {
		// Both paths are made canonical, so ".." segments and links are resolved before comparing.
		String basePath = new File(InitialDataActivity.issuePath).getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		String targetPath = new File(InitialDataActivity.issuePath + filePath).getCanonicalPath();
		return targetPath.startsWith(basePath);
	}

	protected void onDownloadFinished(String result) {
		activity.progressDialog.dismiss();

		if (result != "Error") {
			activity.openMagazine();
		} else {
			activity.showAlert("No internet connection! Please try again later.");
			activity.enableButtons();
			activity.loginButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = new ProgressDialog(activity.context);
		activity.progressDialog.setMessage("Downloading...please wait");
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.setMax(100);

		// A non-null saved list means an earlier run left files pending.
		ArrayList<String> list = PreferenceStore.loadDownloadList(activity.context, AppConfig.appFolderName);
		if (pendingFiles != null)
			pendingFiles.clear();

		if (list != null) {
			// E.g. 10 update files with 4 still pending gives completedCount 6, so the bar starts
			// at 6/10*90 = 54.
			completedCount = activity.updateList.size() - list.size();
			pendingFiles = list;
		} else {
			completedCount = 0;
			pendingFiles = activity.updateList;
			// Saved before any download starts, so the full list persists even if the run stops
			// before Pause is pressed.
			PreferenceStore.saveDownloadList(activity.context, AppConfig.appFolderName, pendingFiles);
		}
		
		// The Pause button saves pendingFiles and cancels this task.
		activity.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Pause",  new PauseClickListener(this));
		activity.progressDialog.show();
		
		if (completedCount != 0) {
			int percentDone = (int) (completedCount / (float) activity.updateList.size() * 90);
			activity.progressDialog.setProgress(percentDone);
		}			
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadFiles(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}
}
