/*
 * Shows a "Please wait..." dialog. On a worker thread, the activity downloads and extracts
 * content, sets magazineName to appFolderName and parses the magazine XML. Afterwards the dialog
 * is closed and the magazine opened. Zip, I/O and XML errors are only logged, so openMagazine runs
 * even after a failure.
 */
package com.jalrenia.reader;

import android.os.AsyncTask;

import net.lingala.zip4j.exception.ZipException;

import com.jalrenia.util.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class DataLoadTask extends AsyncTask<Void, Void, Void> {
		final InitialDataActivity activity;
		
		DataLoadTask(InitialDataActivity activity)
		{
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgress("Please wait...");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			activity.openMagazine();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {				
				activity.downloadAndExtract();
				activity.magazineName = AppConfig.appFolderName;
				activity.parseMagazineXml();
				
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
