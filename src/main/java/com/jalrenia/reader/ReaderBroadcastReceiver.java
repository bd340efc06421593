/*
 * Broadcast receiver holding the reader activity; onReceive is synchronized and only reads the
 * incoming intent's action.
 */
package com.jalrenia.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReaderBroadcastReceiver extends BroadcastReceiver {
	final ReaderActivity activity;

	ReaderBroadcastReceiver(ReaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		intent.getAction();
	}
}
