/*
 * Decodes one page image file into a Bitmap off the UI thread, fades it into an ImageView, and
 * then reveals the page's hotspots. The decode options live on the owning ReaderPageAdapter.
 * initDecodeOptions builds them only while they are still null, so every task of that adapter
 * reuses the first set that was made. The view is held through a weak reference.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class PageBitmapTask extends AsyncTask<String, Integer, Bitmap> {

	private final WeakReference<ImageView> imageRef;
	final ReaderPageAdapter                owner;
	/** The fitted size of this task's own page, kept from when it was created. */
	private final Point                    pageSize;

	public PageBitmapTask(ReaderPageAdapter adapter, ImageView imageView) {
		owner = adapter;
		pageSize = adapter.pageSize;
		initDecodeOptions();
		imageRef = new WeakReference<ImageView>(imageView);
	}

	protected synchronized Bitmap decodePage(String... args) {
		Bitmap bitmap = null;
		// Returns null without decoding if the task was cancelled before it ran; decodeFile also
		// gives null for a file it cannot decode.
		if (!isCancelled()) {
			String path = args[0].toString();
			System.gc();
			initDecodeOptions();
			bitmap = BitmapFactory.decodeFile(path, owner.decodeOptions);
		}
		return bitmap;
	};

	public void initDecodeOptions() {
		if (owner.decodeOptions == null) {
			owner.decodeOptions = new BitmapFactory.Options();
			owner.decodeOptions.inInputShareable = true;
			owner.decodeOptions.inPurgeable = true;
			owner.decodeOptions.inTempStorage = new byte[32 * 1024];
			owner.decodeOptions.outWidth = owner.pageSize.x;
			owner.decodeOptions.outHeight = owner.pageSize.y;
			// The low-memory flag is read only when the options are first built. With inDensity 2
			// and inTargetDensity 1, the decoder scales the bitmap down to half size and stores it
			// as RGB_565.
			if (ReaderActivity.lowMemory) {
				owner.decodeOptions.inDensity = 2;
				owner.decodeOptions.inTargetDensity = 1;
				owner.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			} else {
				owner.decodeOptions.inSampleSize = 1;
				owner.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			}
		}
	}

	protected void showPage(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (imageRef != null) {
			// A null bitmap leaves the view empty, does not mark the page as loaded, and does not
			// show its hotspots.
			if (bitmap != null) {
				ImageView v = imageRef.get();
				if (v == null)
					return;
				android.view.ViewGroup.LayoutParams p = v.getLayoutParams();
				p.height = pageSize.y;
				p.width = pageSize.x;
				if (v != null) {
					TransitionDrawable td = new TransitionDrawable(
							new Drawable[] {
									new ColorDrawable(0),
									new BitmapDrawable(v.getContext()
											.getResources(), bitmap) });
					v.setImageDrawable(td);
					// Fades from a transparent color to the page over 200 ms.
					td.startTransition(200);

				}
				// The view sits in a RelativeLayout inside the page's ZoomableRelativeLayout, as
				// ReaderPageAdapter.instantiateItem builds it, so the grandparent is the page
				// slot.
				ZoomableRelativeLayout parent  = (ZoomableRelativeLayout) v.getParent().getParent();
				parent.setLoadPageBackgroundFinished(true);
				parent.showHotspots();
			}
		}
	}

	protected void handleCancel(Bitmap bitmap) {
		// The bitmap argument is ignored and null is passed on.
		super.onCancelled(null);
	};

	@Override
	protected Bitmap doInBackground(String... params) {
		return decodePage(params);
	}

	// This is run on the UI thread
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		showPage(bitmap);
	}

	// This is also run on the UI thread
	@Override
	protected void onCancelled(Bitmap bitmap) {
		handleCancel(bitmap);
	}
}
