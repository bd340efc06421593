package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Switches the page flipper away from its loading child whatever the outcome, so the placeholder
 * never stays up.
 */
class PageImageListener implements com.a.a.b.f.a_2 {
	final ViewFlipper flipper;
	final PreviewPagerAdapter owner;

	PageImageListener(PreviewPagerAdapter owner, ViewFlipper flipper) {
		this.owner = owner;
		this.flipper = flipper;
	}

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void b(String imageUri, View view) {
		flipper.setDisplayedChild(1);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		flipper.setDisplayedChild(1);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
		flipper.setDisplayedChild(1);
	}

}
