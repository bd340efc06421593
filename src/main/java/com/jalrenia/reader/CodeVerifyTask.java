/*
 * Runs the FTP login off the UI thread. On success it marks the activity ready, prepares the issue
 * folder and downloads the remote file list to a temp file. Back on the UI thread, a good result
 * loads that list into remoteList and starts a ResumableDownloadTask. A refused login restores the
 * login controls and shows a toast.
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

class CodeVerifyTask extends AsyncTask<Void, Integer, String> {
		/**
		 * Stays empty unless an I/O failure sets it to "Error".
		 */
		private String result = "";
		final InitialDataActivity activity;
		
		CodeVerifyTask(InitialDataActivity activity) {
			this.activity = activity;
		}

		protected String verifyCode(Void... params) {

			FTPClient client = new FTPClient();
			try {
				client.connect(AppConfig.ftpHost, AppConfig.ftpPort);
				// The user name is currentBookUrl joined with ftpEmailDomain, and the password is
				// currentBookPath; false means the server refused them.
				if (client.login(AppConfig.currentBookUrl+AppConfig.ftpEmailDomain, AppConfig.currentBookPath)) {

					// Set on the worker thread and read in onCodeVerified after the task finishes.
					activity.isReady = true;
					
					
					// create hidden folder to ignore files in Gallery
					activity.ensureDirectory(InitialDataActivity.issuePath);
					// An empty .nomedia file; createNewFile leaves an existing one in place, and a
					// failure here is only logged.
					File hide = new File(InitialDataActivity.issuePath, ".nomedia");
					try {
						hide.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					client.enterLocalPassiveMode();
					client.setFileType(FTP.BINARY_FILE_TYPE);

					OutputStream outputStream = new BufferedOutputStream(
							new FileOutputStream(InitialDataActivity.issuePath
									+ File.separator + AppConfig.fileListTempName));
					// Fetches "/" plus fileListName from the server into fileListTempName under
					// issuePath.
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
				// Returns "Error" at once; the finally block still runs disconnect.
				return result = "Error";
			}
			
			finally
			{
				try {
					client.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed disconnect also makes the result "Error", even after a good login.
					result = "Error";
				}					
			}
			
			return result;
		}

		protected void onCodeVerified(String result) {
			
			if(activity.isReady)
			{
				if(result != "Error")
				{
					activity.remoteList.clear();
					activity.updateList.clear();
					// Both lists are cleared first, so only the freshly downloaded entries are in
					// remoteList when collectNames runs.
					activity.readLinesInto(InitialDataActivity.issuePath + File.separator + AppConfig.fileListTempName, activity.remoteList);
					activity.collectNames();
					
					// A new task is made each time because an AsyncTask instance can run only
					// once.
					activity.updateTask = new ResumableDownloadTask(activity);
					activity.updateTask.execute();
				}
				else
					activity.showAlert("Please try again!");						
			}						
			else
			{
				// Login was refused: the login button is shown and made clickable so the codes can
				// be entered again.
				activity.enableButtons();
				activity.loginButton.setVisibility(View.VISIBLE);
				activity.loginButton.setClickable(true);
				activity.toast = Toast
						.makeText(activity.getApplicationContext(), "The Code1 or Code2 is incorrect", Toast.LENGTH_LONG);
				activity.toast.show();
			}						
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();					
		}

		@Override
		protected String doInBackground(Void... params) {
			return verifyCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onCodeVerified(result);
		}
	}
