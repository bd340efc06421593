/*
 * Click handler for the download error dialog's button; it dismisses the dialog and keeps its
 * owning DownloadTask without using it.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

/**
 * Close the error dialog.
 * 
 */

class ErrorDialogListener implements DialogInterface.OnClickListener {

	final DownloadTask owner;

	ErrorDialogListener(DownloadTask aTask) {
		super();
		owner = aTask;
	}

	/**
	 * Dismiss the dialog
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
