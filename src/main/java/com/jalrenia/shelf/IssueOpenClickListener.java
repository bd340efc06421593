/*
 * Decides what a tap on a shelf grid item does. Taps on an issue with a running download are
 * ignored, and in edit mode a tap only returns to view mode. In view mode, an issue that is not
 * downloaded opens its preview, and one with a pending update asks whether to update. Any other
 * issue is marked opened and opens in the reader.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class IssueOpenClickListener implements AdapterView.OnItemClickListener {
	final ShelfActivity activity;

	IssueOpenClickListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		IssueInfo book = activity.bookAdapter.getBook(position);
		// The task map is keyed by the issue id as a string.
		if (ShelfActivity.downloadTasks.containsKey("" + book.getIssueId())) {
			return;
		}
		switch (ShelfActivity.viewState) {
			// From edit mode a tap only switches to view mode; issues open only in view mode.
			case ShelfActivity.ACTION_EDIT_MODE:
				ShelfActivity.viewState = ShelfActivity.ACTION_VIEW_MODE;
				activity.animateGrid(ShelfActivity.ACTION_VIEW_MODE);
				break;
			case ShelfActivity.ACTION_VIEW_MODE:
				Uri uri = Uri.parse(book.getDownloadUrl());
				String pagesUrl = book.getPagesUrl();
				File file = new File("" + uri);
				// split takes a regex, so the dot matches any character; for "mag42.zip" the first
				// piece is "mag42".
				String folderName = file.getName().split(".zip")[0];
				String localId = "" + book.getIssueId();
				// The reader path nests the folder name twice, as in rootPath/mag42/mag42.
				String path = ShelfActivity.rootPath + File.separator + folderName;
				String issTitle = book.getTitle();

				BookViewHolder holder = (BookViewHolder) view.getTag();
				// Alpha 0.5 marks an issue that is not downloaded, so its preview opens instead of
				// the reader.
				if (holder.cover.getAlpha() == 0.5f) {
					IssueInfo model = (IssueInfo) activity.shelfGrid.getAdapter().getItem(position);
					activity.openIssue(model);

					return;
				}

				// An update takes precedence and breaks out before the opened mark, so choosing
				// Later opens the reader without marking the issue opened.
				if (activity.database.hasUpdate(localId)) {
					String updateVersion = activity.database.getUpdateVersion(localId);

					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("Updates are available for this issue. Do you want to download now?")
							.setPositiveButton(
									"Update Now",
									new UpdateNowListener(this, view, localId, issTitle, path, updateVersion, uri, pagesUrl)
							)
							.setNegativeButton("Later", new UpdateLaterListener(this, path, folderName, issTitle));

					builder.show();
					break;
				}

				if (!book.isOpened()) {
					activity.database.markOpened(localId);
				}
				activity.openReader(path + File.separator + folderName, issTitle, folderName);
				break;
		}
	}

}
