/*
 * Dialog button handler with an empty onClick, so a click only gets the dialog's default handling.
 */
package com.jalrenia.reader;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
		final InitialDataActivity activity;
		
		DismissClickListener(InitialDataActivity activity) {
			this.activity= activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {}
	}
