/*
 * Handles select and activate events from shelf pager pages, using static selection state in
 * Shelf3Activity: the selected book id and a weak reference to the view whose delete panel is
 * showing. Selecting moves that panel to the new view. Activating the current page does one of
 * these: clears the selection, switches edit mode to view mode, hands a downloading issue to
 * openIssue, offers a pending update, or opens the reader.
 */
package com.jalrenia.shelf;

import android.app.AlertDialog;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ShelfPageClickHandler implements PageActionCallback {
	final Shelf3Activity activity;
	final ViewPager pager;
	final ArrayList<IssueInfo> items;

	ShelfPageClickHandler(Shelf3Activity activity, ViewPager pager, ArrayList<IssueInfo> items) {
		this.activity = activity;
		this.pager = pager;
		this.items = items;
	}

	@Override
	public void onSelect(int page, View view) {
		// Only one delete panel shows at a time: the previous view, if still alive, is hidden
		// first.
		if (Shelf3Activity.lastFlipView != null) {
			final View lastFlip = Shelf3Activity.lastFlipView.get();
			if (lastFlip != null) Shelf3Activity.hideDeletePanel(lastFlip);
		}
		Shelf3Activity.selectedBookId = ((BookViewHolder) view.getTag()).bookId;
		Shelf3Activity.lastFlipView = new WeakReference<View>(view);
		Shelf3Activity.showDeletePanel(view);
	}

	@Override
	public void onActivate(int page, View view) {
		// Activation of any page other than the current one is ignored.
		if (page == pager.getCurrentItem()) {
			if (((BookViewHolder) view.getTag()).bookId.equals(Shelf3Activity.selectedBookId)) {
				Shelf3Activity.hideDeletePanel(view);
				Shelf3Activity.selectedBookId = null;
				Shelf3Activity.lastFlipView = null;
				return;
			}
			// Nothing happens while a download task is registered for this issue id.
			if (!ShelfActivity.downloadTasks.containsKey(""+items.get(page).getIssueId())) {
				switch (ShelfActivity.viewState) {
				// The first tap in edit mode only switches the grid to view mode. Opening happens
				// in view mode.
				case ShelfActivity.ACTION_EDIT_MODE:
					ShelfActivity.viewState = ShelfActivity.ACTION_VIEW_MODE;
					activity.animateGrid(ShelfActivity.ACTION_VIEW_MODE);
					break;
				case ShelfActivity.ACTION_VIEW_MODE:
					Uri downloadUrl = Uri.parse(items.get(page).getDownloadUrl());
					String pagesUrl = items.get(page).getPagesUrl();
					File file = new File(""+downloadUrl);
					String issueId = "";
					String folderPath = "";
					// The folder name is the download URL's last segment up to ".zip", e.g. a URL
					// ending in issue12.zip gives issue12, and the folder is that name under the
					// root path.
					String unzipName = file.getName().split(".zip")[0];
					issueId = ""+items.get(page).getIssueId();
					folderPath = ShelfActivity.rootPath+File.separator+unzipName;
					String title = items.get(page).getTitle();
					
					// Half alpha marks a cover that is still downloading, which is set in
					// PagerUpdateNowListener. The preview opens instead of the reader.
					if (((BookViewHolder)view.getTag()).cover.getAlpha() == 0.5f) {
						IssueInfo book = ((ShelfPagerAdapter) pager.getAdapter()).getBook(page);
						activity.openIssue(book);
						break;
					}
					
					if (activity.database.hasUpdate(issueId)) {
						String updateVersion = activity.database.getUpdateVersion(issueId);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("Updates are available for this issue. Do you want to download now?")
						       .setPositiveButton("Update Now", new PagerUpdateNowListener(this, view, issueId, title, folderPath, updateVersion, downloadUrl, pagesUrl))
						       .setNegativeButton("Later", new PagerUpdateLaterListener(this, folderPath, unzipName, title));
						builder.show();
						
					} else {
						// The issue is marked opened only the first time; the reader path is the
						// folder plus the unzip name again.
						if (!items.get(page).isOpened()) {
							activity.database.markOpened(issueId);
						}
						activity.openReader(folderPath+File.separator+unzipName, title, unzipName);
					}
					
					break;
				default:
					break;
				}
			}
		}
	}
}
