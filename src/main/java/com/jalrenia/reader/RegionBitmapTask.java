/*
 * Decodes one rectangle of a page through the owning TileLoader's regionDecoder off the UI thread,
 * then fades it into a weakly held ImageView over 1000 ms. The four-argument constructor leaves
 * recycleAfterShow false. When the task is built with recycleAfterShow true and the reader is not
 * in low-memory mode, showing the region also clears the loader's own image view. It then starts a
 * BitmapLoadTask that reloads owner.path into that view. Nothing is decoded or shown once the task
 * has been cancelled.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class RegionBitmapTask extends AsyncTask<Void, Integer, Bitmap> {

    private WeakReference<ImageView> imageRef;
    private Rect                     region;
    private BitmapFactory.Options    options;
	final TileLoader                 owner;
    /**
     * False unless set by the five-argument constructor.
     */
    private boolean                  recycleAfterShow;

    
    public RegionBitmapTask(TileLoader tileLoader, ImageView imageView, Rect rect, BitmapFactory.Options options) {
        owner     = tileLoader;
        imageRef  = new WeakReference<ImageView>(imageView);
        this.region   = rect;
        this.options = options;
    }
    
    public RegionBitmapTask(TileLoader tileLoader, ImageView imageView, Rect rect, BitmapFactory.Options options, boolean recycleAfterShow) {
        owner     = tileLoader;
        imageRef  = new WeakReference<ImageView>(imageView);
        this.region   = rect;
        this.options = options;
        this.recycleAfterShow  = recycleAfterShow;
    }
    
    /**
     * Synchronized on this task; returns null when the task was cancelled before the decode
     * started.
     */
    protected synchronized Bitmap decodeRegion(Void... none) {
        Bitmap b = null;
        if(!isCancelled()) {
            b = owner.regionDecoder.decodeRegion(region, options);
        }
        return b;
    };
    
    protected void showRegion (Bitmap bitmap) {
        if(!isCancelled()) {
            if(imageRef != null) {
                ImageView v = imageRef.get();
                if(v != null) {
                    // Fades from a transparent color to the region; the 1000 ms fade is five times
                    // longer than the full-page fade in PageBitmapTask.
                    TransitionDrawable td = new TransitionDrawable(new Drawable[] {new ColorDrawable(0), new BitmapDrawable(v.getContext().getResources(), bitmap)});
                    v.setImageDrawable(td);
                    td.startTransition(1000);
                }
            }
            // Requires a loader image reference and the reader not being in low-memory mode; the
            // region view above is updated either way.
            if(recycleAfterShow &&  owner.imageRef != null && !ReaderActivity.lowMemory) {
                ImageView v = (ImageView) owner.imageRef.get();
                if(v != null) {
                    // Drops the loader view's current bitmap and drawing cache before the reload
                    // task starts.
                    v.setImageBitmap(null);
                    v.destroyDrawingCache();
                    BitmapLoadTask task = new BitmapLoadTask(owner, v);
                    task.execute(owner.path);  
                }
            }
        }
    };
    
    protected void handleCancel (Bitmap bitmap) {
       // The bitmap argument is ignored and null is passed on.
       super.onCancelled(null);
    };
    
    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeRegion(params);
    }
    
    //This is run on the UI thread
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showRegion(bitmap);
    }
    
    //This is also run on the UI thread
    @Override
    protected void onCancelled (Bitmap bitmap) {
       handleCancel(bitmap);
    }
}
