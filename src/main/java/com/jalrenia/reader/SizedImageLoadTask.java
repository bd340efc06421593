/*
 * Decodes an image fitted to an ImageView's layout size in the background and sets it on the view,
 * which is held weakly. A layout dimension of -1 is replaced at decode time by
 * ReaderActivity.screenSize, so MATCH_PARENT views load at screen size. The two constructors
 * differ only in whether a HotspotPageBuilder is recorded as owner.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SizedImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> viewRef;
    private final WeakReference<List<Bitmap>> listRef;
    private final int position;
    private int width, height;
    private String url=null;
    private HotspotPageBuilder owner;

    public SizedImageLoadTask(ImageView view) {
        viewRef = new WeakReference<ImageView>(view);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        // listRef and position are final, so each constructor must assign them; here they are set
        // to null and -1.
        listRef = null;
        position = -1;
    }


    public SizedImageLoadTask(HotspotPageBuilder builder,ImageView view) {
        viewRef = new WeakReference<ImageView>(view);
        width = view.getLayoutParams().width;
        height = view.getLayoutParams().height;
        owner=builder;
        listRef=null;
        position=-1;
    }


    protected synchronized Bitmap decodeSized(String... strings) {
        url = strings[0].toString();
        // -1 is MATCH_PARENT; e.g. a width of -1 on a screen with x 1080 decodes at 1080, while
        // WRAP_CONTENT (-2) passes through unchanged.
        if(width==-1){
            width= ReaderActivity.screenSize.x;
        }
        if(height==-1){
            height= ReaderActivity.screenSize.y;
        }

        return AppUtils.loadBitmapFitted(url, width, height);
    }

    protected void showBitmap(Bitmap result) {
        if (viewRef != null && result != null) {
            ImageView view = viewRef.get();
            if (view != null) {
                // Clearing the drawable and the drawing cache first drops the view's hold on the
                // previous image before the new bitmap is set.
                view.setImageDrawable(null);
                view.destroyDrawingCache();
                view.setImageBitmap(result);



            }

        }
    }


    @Override
    protected Bitmap doInBackground(String... urls) {
        return decodeSized(urls);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
