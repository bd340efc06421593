/*
 * Checks for content updates. On a worker thread it logs in to the FTP server, marks the activity
 * ready on success and downloads the remote file list to a temp file under issuePath. On the UI
 * thread, a good result loads the local and remote lists into the activity and calls
 * computeUpdates. A refused login or a failure closes any progress dialog, restores the login and
 * delete buttons and tells the user.
 */
package com.jalrenia.reader;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import com.jalrenia.util.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UpdateCheckTask extends AsyncTask<Void, Integer, String> {
	/**
	 * Stays empty unless an I/O failure sets it to "Error".
	 */
	private String result = "";
	final InitialDataActivity activity;
	
	public UpdateCheckTask(InitialDataActivity activity){
		this.activity = activity;
	}

	protected String checkForUpdate(Void... params) {

		FTPClient client = new FTPClient();
		try {
			client.connect(AppConfig.ftpHost, AppConfig.ftpPort);
			// Same credentials as the other FTP tasks: currentBookUrl plus ftpEmailDomain as the
			// user, and currentBookPath as the password.
			if (client.login(AppConfig.currentBookUrl+AppConfig.ftpEmailDomain, AppConfig.currentBookPath)) {

				activity.isReady = true;

				client.enterLocalPassiveMode();
				client.setFileType(FTP.BINARY_FILE_TYPE);

				OutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(InitialDataActivity.issuePath + File.separator
								+ AppConfig.fileListTempName));
				// Saved as fileListTempName so the local copy under fileListName is kept for
				// comparison.
				client.retrieveFile(File.separator + AppConfig.fileListName, outputStream);

				if (outputStream != null) {
					outputStream.close();
					client.logout();
				}
			}
			else
				activity.isReady = false;
		} catch (IOException e) {
			e.printStackTrace();
			// Returns at once; the finally block still disconnects.
			return result = "Error";
		}
		finally
		{
			try {
				client.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed disconnect turns even a good login into "Error".
				result = "Error";
			}
			
		}

		return result;
	}

	protected void onUpdateChecked(String result) {
		// "Error" marks a connection failure; otherwise isReady tells a good login from a refused
		// one.
		if(result != "Error"){
			if(activity.isReady){								
				activity.localList.clear();
				activity.remoteList.clear();
				// The local list comes from fileListName and the remote list from
				// fileListTempName; both are cleared and refilled before computeUpdates runs.
				activity.readLinesInto(InitialDataActivity.issuePath + File.separator + AppConfig.fileListName, activity.localList);
				activity.readLinesInto(InitialDataActivity.issuePath + File.separator + AppConfig.fileListTempName, activity.remoteList);
				
				activity.computeUpdates();
				
			}										
			else{
				// The dialog may never have been made or may already be closed, hence both checks.
				if (activity.progressDialog != null && activity.progressDialog.isShowing())
					activity.progressDialog.dismiss();
				
				activity.enableButtons();
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.deleteButton.setVisibility(View.VISIBLE);
				activity.toast = Toast
						.makeText(activity.getApplicationContext(), "The Code1 or Code2 is incorrect", Toast.LENGTH_LONG);
				activity.toast.show();
			}				 
		}
		else{
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			
			activity.showAlert("Error...No internet connection");
			activity.enableButtons();
			activity.loginButton.setVisibility(View.VISIBLE);
			activity.deleteButton.setVisibility(View.VISIBLE);
		}															
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The spinner is shown on the UI thread before the worker starts.
		activity.showSpinner("Checking for update...please wait!");
	}

	@Override
	protected String doInBackground(Void... params) {
		return checkForUpdate(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onUpdateChecked(result);

	}
}
