/*
 * Handles a tap on a category row. It reads the category id and title from the row's
 * ListItemHolder tag and records the id in the static ShelfActivity.categoryId, then either
 * fetches that category's issues or shows it directly.
 */
package com.jalrenia.shelf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.jalrenia.util.AppUtils;

class CategoryClickListener implements AdapterView.OnItemClickListener {
	final ShelfActivity activity;

	CategoryClickListener(ShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		ListItemHolder holder = (ListItemHolder) view.getTag();
		// A category id that is not numeric throws NumberFormatException.
		int categoryId = Integer.parseInt(holder.categoryId);

		ShelfActivity.categoryId = categoryId;

		String title = holder.titleView.getText().toString();
		boolean isNetwork = AppUtils.isNetworkAvailable(activity);

		// With a network, the list comes from issueUrl with the id appended, so id 7 requests
		// issueUrl + "7". Offline, showCategory is called with the same id and title.
		if (isNetwork) {
			BookListTask task = new BookListTask(activity, 2);
			task.setCategoryId(categoryId);
			task.setKeyword(title);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ShelfActivity.issueUrl + categoryId);
		} else {
			activity.showCategory(categoryId, title);
		}


	}
}
