/*
 * Handles a table-of-contents row tap: it hides the controls, logs a TOC event with the row's page
 * number, then jumps to that page.
 */
package com.jalrenia.reader;

import android.view.View;
import android.widget.AdapterView;

import com.jalrenia.util.BackgroundTasks;

class TocItemClickListener implements AdapterView.OnItemClickListener {
	final ReaderActivity activity;

	TocItemClickListener(ReaderActivity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
		// Each row view must carry a TocViewHolder as its tag; the page number comes from it, not
		// from the list position.
		TocViewHolder holder = (TocViewHolder) clickedView.getTag();
		
		ReaderActivity.hideControls();
		BackgroundTasks.logTocEvent(ReaderActivity.bookTitle, "" + holder.pageNo);
		
		ReaderActivity.goToPage(holder.pageNo);
	}
}
