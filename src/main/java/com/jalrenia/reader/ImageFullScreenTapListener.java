/*
 * Tap listener that ends the full-screen image screen via closeWithResult for a click on any view
 * it is attached to.
 */
package com.jalrenia.reader;

import android.view.View;

class ImageFullScreenTapListener implements android.view.View.OnClickListener {
		final ImageFullScreen screen;
		
		ImageFullScreenTapListener(ImageFullScreen screen) {
			this.screen = screen;			
		}

		@Override
		public void onClick(View v) {
			
			screen.closeWithResult();										
		}
	}
