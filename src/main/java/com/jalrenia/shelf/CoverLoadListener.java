package com.jalrenia.shelf;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Every load outcome, whether complete, failed or cancelled, shows the shelf background and flips
 * from the placeholder to the cover child.
 */
class CoverLoadListener implements com.a.a.b.f.a_2 {
	final BookShelfAdapter adapter;
	final BookViewHolder holder;
	
	CoverLoadListener (BookShelfAdapter adapter, BookViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		adapter.applyShelfBackground(holder);
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b_2 failReason) {
		adapter.applyShelfBackground(holder);
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void b(String imageUri, View view) {
		adapter.applyShelfBackground(holder);
		if (holder.bookFlipper.getDisplayedChild() == 0) {
			holder.bookFlipper.setDisplayedChild(1);
		}
	}
}
