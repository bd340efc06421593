/*
 * Decodes one image with AppUtils.decodeBitmap in the background and sets it on a weakly held
 * ImageView. The decode is skipped if the view is already gone or the task was cancelled. A null
 * result leaves the view untouched.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.lang.ref.WeakReference;

public class ImageFetchTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> viewRef;
    private String url=null;

    public ImageFetchTask(ImageView view) {
        viewRef = new WeakReference<ImageView>(view);
    }

    protected synchronized Bitmap decodeBitmap (String ... strings) {
        // Only the first argument is used; executing with no arguments throws here.
        url=strings[0].toString();
        if (viewRef.get()!=null && !isCancelled()){

            return AppUtils.decodeBitmap(url);
        }
        return null;
    }

    /**
     * Runs on the main thread; the view is looked up again because it may have been collected
     * during the decode.
     */
    protected void showBitmap(Bitmap results) {
        if (viewRef != null) {
            if (results != null) {
                ImageView v = viewRef.get();
                if (v != null) {
                    v.setImageBitmap(results);
                }
            }
        }
    }


    @Override
    protected Bitmap doInBackground(String... objects) {
        return decodeBitmap(objects);


    }

    @Override
    protected void onPostExecute(Bitmap s) {
        showBitmap(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
