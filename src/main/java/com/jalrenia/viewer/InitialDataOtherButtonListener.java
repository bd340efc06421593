package com.jalrenia.viewer;

import android.view.View;

/**
 * Hands the button press to the activity's update flow.
 */
class InitialDataOtherButtonListener implements View.OnClickListener {

	final InitialDataActivity activity;
	InitialDataOtherButtonListener(InitialDataActivity hostreference){
		this.activity=hostreference;
	}
	@Override
	public void onClick(View arg0) {
		
		activity.startUpdate();
	}

}
