/*
 * Pause button handler. It saves the still-pending file list under appFolderName so a later task
 * can resume from it. It then shows the login button as "Resume!" along with the delete button,
 * enables the buttons and cancels the download.
 */
package com.jalrenia.reader;

import android.content.DialogInterface;
import android.view.View;

import com.jalrenia.util.AppConfig;
import com.jalrenia.util.PreferenceStore;

class PauseClickListener implements DialogInterface.OnClickListener {
		final ResumableDownloadTask task;
		
		PauseClickListener(ResumableDownloadTask task) {
			this.task = task;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PreferenceStore.saveDownloadList(task.activity, AppConfig.appFolderName, task.pendingFiles);	

			task.activity.loginButton.setVisibility(View.VISIBLE);
			task.activity.loginButton.setText("Resume!");
			task.activity.deleteButton.setVisibility(View.VISIBLE);
			task.activity.enableButtons();
			
			// downloadFiles checks isCancelled before each file, so the run stops at the next
			// file.
			task.cancel(true);					
		}
	}
