/*
 * Click handler that opens its popup menu positioned against the view that was clicked.
 */
package com.jalrenia.reader;

import android.view.View;

class MenuOpenListener implements View.OnClickListener {
	final PopupMenu menu;
	final ReaderActivity activity;

	MenuOpenListener(ReaderActivity activity, PopupMenu menu) {
		this.activity = activity;			
		this.menu = menu;			
	}
	
	@Override
	public void onClick(View v) {
		menu.showAt(v);
	}

}
