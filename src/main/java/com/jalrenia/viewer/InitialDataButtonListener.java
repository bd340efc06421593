package com.jalrenia.viewer;

import android.view.View;

/**
 * Starts a login attempt when the first button is pressed.
 */
class InitialDataButtonListener implements View.OnClickListener {

	final InitialDataActivity activity;
	InitialDataButtonListener(InitialDataActivity hostreference){
		this.activity=hostreference;
	}
	public void onClick(View v) {
		
		activity.attemptLogin();
		
	}
	
}
