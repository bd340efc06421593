/*
 * Jumps to the page for a tapped thumbnail; adapter positions are 0-based and pages 1-based, so
 * position 0 opens page 1.
 */
package com.jalrenia.reader;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

class PageItemSelectedListener implements AdapterView.OnItemClickListener {
	final ReaderActivity activity;

	PageItemSelectedListener(ReaderActivity activity) {
		this.activity = activity;			
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReaderActivity.goToPage(position + 1);
	}
}
