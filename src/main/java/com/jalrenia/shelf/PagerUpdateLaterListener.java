/*
 * Handles the "Later" dialog choice by opening the issue's existing copy in the reader without
 * downloading the update.
 */
package com.jalrenia.shelf;

import android.content.DialogInterface;

import java.io.File;

class PagerUpdateLaterListener implements DialogInterface.OnClickListener {
	final ShelfPageClickHandler parent;
	final String folderPath;
	final String fileName;
	final String title;

	PagerUpdateLaterListener(ShelfPageClickHandler parent, String folderPath, String fileName, String title) {
		this.parent = parent;
		this.folderPath = folderPath;
		this.fileName = fileName;
		this.title = title;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The path joins folder and file name with the separator, e.g. folder "/shelf/issue7" and
		// name "issue7" give "/shelf/issue7/issue7".
		parent.activity.openReader(folderPath+File.separator+fileName, title, fileName);
	}
}
