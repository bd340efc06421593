/*
 * Forwards a tap on a product row to the activity, passing only the row position; the view and id
 * are ignored.
 */
package com.jalrenia.viewer;

import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

	final SelectProductActivity activity;
	ProductItemClickListener(SelectProductActivity hostObject) {
		this.activity = hostObject;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		activity.selectProduct(position);		
	}
}
