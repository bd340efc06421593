package com.jalrenia.viewer;

import android.view.View;

/**
 * Hands the remove button press to the activity, which deletes the downloaded product.
 */
class InitialDataRemoveListener implements View.OnClickListener {

	final InitialDataActivity activity;
	InitialDataRemoveListener(InitialDataActivity hostreference){
		this.activity=hostreference;
	}
	@Override
	public void onClick(View arg0) {
		
		// The clicked view is ignored; the activity does the whole removal.
		activity.removeProduct();
	}

}
