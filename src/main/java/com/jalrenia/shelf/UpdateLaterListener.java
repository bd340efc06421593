/*
 * "Later" choice of the update prompt. It opens the reader on the copy already on disk, using the
 * same rootPath/folder/folder path that IssueOpenClickListener builds, without downloading and
 * without marking the issue opened.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

import java.io.File;

class UpdateLaterListener implements DialogInterface.OnClickListener {
	final IssueOpenClickListener parent;
	final String folderPath;
	final String folderName;
	final String title;

	UpdateLaterListener(IssueOpenClickListener parent, String folderPath, String folderName, String title) {
		this.parent = parent;
		this.folderPath = folderPath;
		this.folderName = folderName;
		this.title = title;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		parent.activity.openReader(folderPath + File.separator + folderName, title, folderName);
	}
}
