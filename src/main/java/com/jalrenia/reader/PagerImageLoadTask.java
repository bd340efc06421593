/*
 * Loads one pager page as a thumbnail sized to the adapter's page size and sets it on the page's
 * ImageView. When the task for the adapter's last position finishes, it hides the progress layout
 * in the parent's parent view and changes that view's background colour. It then calls
 * onLastPageLoaded, then onGalleryReady, on the adapter's callback. The adapter runs these tasks
 * on the serial executor, so every task submitted before this one has already finished.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

class PagerImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    int position, width, height;
    String path;
    ImageView imageView;
    final DImagePagerAdapter adapter;

    public PagerImageLoadTask(DImagePagerAdapter adapter, int position, String path,
                              int width, int height, ImageView imageView) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    protected Bitmap decodeImage(Void... voids) {
        // Uses the adapter's page size, not this task's width and height fields.
        return AppUtils.loadThumbnail( path,adapter.pageWidth,adapter.pageHeight);
    }

    protected void showPageImage(Bitmap result) {
        super.onPostExecute(result);

        imageView.setImageBitmap(result);
        if (this.position == (adapter.getCount() - 1)) {
            // The parent may already be detached, in which case only the callback step runs.
            if(adapter.parentView.getParent()!=null){
                ((View)adapter.parentView.getParent()).findViewById(ViewIds.layoutProgressDImagepager).setVisibility(View.GONE);
                ((View)adapter.parentView.getParent()).setBackgroundColor(android.R.color.transparent);
            }

            if(adapter.callback!=null){
                adapter.callback.onLastPageLoaded();
                adapter.callback.onGalleryReady();
            }
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return decodeImage(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showPageImage(bitmap);
    }
}
