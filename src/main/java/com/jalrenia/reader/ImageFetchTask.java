package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.lang.ref.WeakReference;

public class ImageFetchTask extends AsyncTask {
    private final WeakReference<ImageView> viewRef;
    private String url=null;

    public ImageFetchTask(ImageView view) {
        viewRef = new WeakReference<ImageView>(view);
    }

    protected synchronized Bitmap decodeBitmap (String ... strings) {
        url=strings[0].toString();
        if (viewRef.get()!=null && !isCancelled()){

            return AppUtils.decodeBitmap(url);
        }
        return null;
    }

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
    protected Object doInBackground(Object[] objects) {
        return decodeBitmap((String [])objects);


    }

    @Override
    protected void onPostExecute(Object s) {
        showBitmap((Bitmap)s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
