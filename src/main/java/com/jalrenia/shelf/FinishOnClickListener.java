/*
 * Click listener that closes the given CreditActivity by calling finish() whenever its view is
 * clicked.
 */
package com.jalrenia.shelf;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{
	final CreditActivity activity;
	FinishOnClickListener(CreditActivity activity){
		this.activity = activity;
	}
	@Override	
	public void onClick(View view) {
		activity.finish();
	}
	
}
