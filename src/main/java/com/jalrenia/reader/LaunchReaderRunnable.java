/*
 * Opens ReaderActivity for the first entry of the activity's external directory, titled
 * "ViewItNow" and named by the last magNames element, then finishes the activity in offline mode.
 */
package com.jalrenia.reader;

import android.content.Intent;

class LaunchReaderRunnable implements Runnable {
		final InitialDataActivity activity;
		final String[] magNames;
		
		LaunchReaderRunnable(InitialDataActivity activity, String[] magNames)
		{
			this.activity = activity;
			this.magNames = magNames;
		}

		@Override
		public void run() {
			// launch reader
			
			Intent i = new Intent(activity.getApplicationContext(), ReaderActivity.class);
						
			// Needs at least one entry in externalDir; whichever comes first from listFiles is
			// used.
			i.putExtra("issuePath", activity.externalDir.listFiles()[0].toString());
						
			i.putExtra("bookTitle", "ViewItNow");
			// magNames must not be empty.
			i.putExtra("magName", magNames[magNames.length -1]);
			activity.context.startActivity(i);
						
			// Close activity
			if(InitialDataActivity.offlineMode){activity.finish();}
		}
	}
