/*
 * Click listener that closes the full-screen image screen through closeWithResult, whichever view
 * was clicked.
 */
package com.jalrenia.reader;

import android.view.View;

class ImageFullScreenClickListener implements android.view.View.OnClickListener {
		final ImageFullScreen screen;
		
		ImageFullScreenClickListener(ImageFullScreen screen) {
			this.screen = screen;	
		}

		@Override
		public void onClick(View v) {
			
			screen.closeWithResult();					
		}
	}
