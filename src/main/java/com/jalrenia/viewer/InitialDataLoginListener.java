package com.jalrenia.viewer;

import android.view.View;

/**
 * Starts a login attempt when the login or the update button is pressed.
 */
class InitialDataLoginListener implements View.OnClickListener {

	final InitialDataActivity activity;
	InitialDataLoginListener(InitialDataActivity hostreference){
		this.activity=hostreference;
	}
	public void onClick(View v) {
		
		// The login and update buttons share this listener, so both run the same attempt.
		activity.attemptLogin();
		
	}
	
}
