package com.jalrenia.viewer;

import android.view.View;

/**
 * Also starts a login attempt, the same action as the other listener.
 */
class InitialDataSecondButtonListener implements View.OnClickListener {

	final InitialDataActivity activity;
	InitialDataSecondButtonListener(InitialDataActivity hostreference){
		this.activity=hostreference;
	}
	public void onClick(View v) {
		
		activity.attemptLogin();
		
	}
	
}
