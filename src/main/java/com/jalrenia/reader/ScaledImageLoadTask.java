/*
 * Loads an image fitted to an ImageView's layout size in the background. An AsyncDrawable
 * placeholder ties each view to its current task. loadInto asks shouldLoad, then installs a
 * placeholder pointing at a new task and starts the task; getLoadTask recovers that task from the
 * view's drawable. A view already loading the same url is left alone, while a load for another
 * url, or one whose url is not yet set, is cancelled first.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.lang.ref.WeakReference;

public class ScaledImageLoadTask extends AsyncTask {
    private final WeakReference<ImageView> viewRef;
    private int width, height;
    private String url=null;

    public ScaledImageLoadTask(ImageView view) {
        viewRef = new WeakReference<ImageView>(view);
        // Layout sizes are read once here, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) reach
        // loadBitmapFitted unchanged instead of pixel sizes.
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;

    }

    public static ScaledImageLoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d instanceof AsyncDrawable) {
                AsyncDrawable async = (AsyncDrawable) d;
                return async.getTask();
            }

        }
        return null;
    }

    //Attach the image loader
    public static synchronized void loadInto(final ImageView view,  final String url) {
        if (shouldLoad(url, view)) {
            ScaledImageLoadTask task = new ScaledImageLoadTask(view);
            AsyncDrawable asyncDrawable = new AsyncDrawable(task);
            // The placeholder must be in place before execute so that a second loadInto on this
            // view can find this task.
            view.setImageDrawable(asyncDrawable);
            task.execute(new String[]{url});
        }
    }

    // Returns true when a new load should start; a task for another url, or one still queued
    // (its url is not set yet), is cancelled
    public static synchronized boolean shouldLoad(String url, ImageView imageView) {
        ScaledImageLoadTask task = getLoadTask(imageView);
        if (task != null) {
            String oldUrl = task.getUrl();
            if ((oldUrl == null) || (!oldUrl.equals(url))) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    protected Bitmap decodeScaled(String... strings) {
        // url is set only when decoding starts on the background thread, which is why shouldLoad
        // treats a null url as a queued task.
        this.url = strings[0].toString();

        return AppUtils.loadBitmapFitted(this.url, width, height);
    }

    public String getUrl() {
        return url;
    }


    protected void showBitmap(Bitmap result) {
        // A null decode or a collected view leaves the placeholder in place.
        if (viewRef != null && result != null) {

            final ImageView view = viewRef.get();
            if (view != null) {
                view.setImageBitmap(result);
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] urls) {
        // The raw AsyncTask passes Object[]; the cast works because loadInto supplies a String[]
        // as the varargs array.
        return decodeScaled((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBitmap((Bitmap) bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
