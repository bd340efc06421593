/*
 * PagerAdapter that gives each page a FIT_XY ImageView of fixed page size and adds it to the
 * container at once. Each page's thumbnail loads through a PagerImageLoadTask on the serial
 * executor, so decodes run one at a time in request order. destroyItem does not remove the first
 * and last pages; their view is parked in holders and returned by the next instantiateItem for
 * that position. The parent view also serves as the PageLoadListener that hears when the last page
 * has loaded.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class DImagePagerAdapter extends PagerAdapter {
    private Context context;
    private String[] imagePaths;
    PageLoadListener callback;
    View parentView;
    int pageWidth,pageHeight;

    private SparseArray<ViewChildSlot> holders=new SparseArray<>();

    public DImagePagerAdapter(Context context, String[] imagePaths, int pageWidth, int pageHeight, View parentView) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.parentView=parentView;
        // The cast requires parentView to implement PageLoadListener, or construction throws
        // ClassCastException.
        this.callback=(PageLoadListener)parentView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret=null;
        // A parked edge page is taken out of holders and its stored object returned, with no new
        // view and no reload.
        ViewChildSlot s=holders.get(position);
        if(s!=null){
            holders.remove(position);
            ret=s.tag;
        }else {
            String path=ReaderActivity.issuePath + File.separator + imagePaths[position];

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(pageWidth, pageHeight));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            new PagerImageLoadTask(this,position, path, pageWidth, pageHeight, imageView).
                    executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            container.addView(imageView);
            ret=imageView;
        }
        return ret;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Edge pages stay attached to the container; only a record is kept so instantiateItem can
        // reuse the view.
        if(position==0 || position==getCount()-1){
            ViewChildSlot vh=new ViewChildSlot(container,position,object);
            holders.put(position,vh);
        }else {
            container.removeView((View) object);
        }


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return imagePaths.length;
    }

}
