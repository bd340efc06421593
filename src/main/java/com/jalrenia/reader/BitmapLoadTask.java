/*
 * Decodes one image file off the main thread and hands the bitmap to an ImageView. The constructor
 * fills the owner's shared decode options on first use, doInBackground decodes the first path with
 * them, and onPostExecute sets the result only if the view still exists.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	final TileLoader owner;
    private final WeakReference<ImageView> imageViewRef;
	
	 /**
	  * Creates owner.tileOptions once; each later task of the same owner reuses it, with
	  * subsampling by 10 in each dimension and a 32 KB temp buffer.
	  */
	 public BitmapLoadTask(TileLoader t, ImageView view) {
		owner = t;
        imageViewRef = new WeakReference<ImageView>(view);
        if (owner.tileOptions == null) { 
        	owner.tileOptions = new BitmapFactory.Options();
        	owner.tileOptions.inInputShareable = true;
        	owner.tileOptions.inPurgeable = true;
        	owner.tileOptions.inTempStorage = new byte[32 * 1024];
        	owner.tileOptions.inSampleSize = 10;
        }
    }
	 
	protected Bitmap decodeImage(String... path) {
		String fullpath = path[0].toString();
        System.gc();
		return BitmapFactory.decodeFile(fullpath, owner.tileOptions);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
        // decodeFile gives null for an unreadable file, and the weak reference gives null once the
        // view has been collected; in either case nothing is set.
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
	}

	protected void cancelTask(Bitmap bitmap) {
		super.onCancelled(null);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return decodeImage(params);
	}
	
	@Override
	protected void onCancelled(Bitmap result) { 
		cancelTask(result);
	}
	
	@Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
