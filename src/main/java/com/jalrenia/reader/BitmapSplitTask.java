/*
 * Loads an issue's page images off the main thread and hands them, in order, to the ImageView
 * children of one ViewGroup. doInBackground runs loadPages, which decodes each page to fit its
 * child's layout size. For children that carry a tag, it also cuts the page into slices with
 * splitBitmap. The decoded bitmaps collect in the shared bitmaps list, which onPostExecute assigns
 * to the children by index and then clears. The ViewGroup is held weakly, so once it is collected
 * nothing is decoded or applied.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrenia.util.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * AsyncTask that loads page bitmaps into the ImageView children of a ViewGroup; pages of tagged children
 * are split into slices of at most maxSliceSize pixels along the orientation.
 */
public class BitmapSplitTask extends AsyncTask<String[], Void, Void> {
    private final WeakReference<ViewGroup> viewRef;
    /**
     * Filled on the background thread and read on the main thread in applyBitmaps; entry i goes to
     * child i.
     */
    private ArrayList<Bitmap> bitmaps;
    private String orientation;
    //Maximum slice size in pixels along the orientation
    public static int maxSliceSize=600;


    public BitmapSplitTask(ViewGroup view,String orientation) {
        viewRef = new WeakReference<>(view);
        bitmaps=new ArrayList<>();
        this.orientation=orientation;
    }

    /**
     * Only strings[0] is read, and each name in it is resolved against ReaderActivity.issuePath.
     */
    protected synchronized Void loadPages(String[]... strings) {
       String[] pages=strings[0];
        if (viewRef != null) {

            ViewGroup v = viewRef.get();
         // i counts the bitmaps produced so far and picks the child whose layout size drives the
         // next decode; a tagged page advances it by its slice count.
         int i=0;
            for (String page : pages) {
                if (v != null) {
                    // Every child is cast to ImageView, so any other child type throws here.
                    ImageView child = (ImageView) v.getChildAt(i);
                    if (child.getTag() != null) {

                        // For "horizontal" the page is decoded to the child's layout height,
                        // otherwise to its layout width.
                        Bitmap b = orientation.equals("horizontal") ?
                                AppUtils.loadBitmapByHeight(ReaderActivity.issuePath + File.separator + page,
                                        child.getLayoutParams().height) :
                                AppUtils.loadBitmapByWidth(ReaderActivity.issuePath + File.separator + page,
                                        child.getLayoutParams().width);

                        for (Bitmap item:splitBitmap(b,orientation)) {
                            bitmaps.add(item);
                            i++;
                        }
                    } else {
                        Bitmap b = orientation.equals("horizontal") ?
                                AppUtils.loadBitmapByHeight(ReaderActivity.issuePath + File.separator + page,
                                        child.getLayoutParams().height) :
                                AppUtils.loadBitmapByWidth(ReaderActivity.issuePath + File.separator + page,
                                        child.getLayoutParams().width);

                        bitmaps.add(b);
                        i++;
                    }
                }
                         }

        }

        return null;
    }

    /**
     * Cuts the bitmap along x for "horizontal" and along y otherwise, into full maxSliceSize
     * strips plus one final strip. With maxSliceSize 600 and width 1500, this gives strips at x 0
     * and 600, each 600 wide, then one at x 1200 that is 300 wide: three in all. A width of
     * exactly 600 gives a single strip, because the loop needs more than 600 left.
     */
    public ArrayList<Bitmap> splitBitmap(Bitmap bitmap, String orientation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (orientation.equals("horizontal")) {
            int i = 0;
            while (w > maxSliceSize) {
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, maxSliceSize * i, 0, maxSliceSize, h);
                w = w - maxSliceSize;
                bitmaps.add(bitmap1);
                i++;
            }
            // The final strip takes whatever remains, between 1 and maxSliceSize pixels for a
            // non-empty bitmap.
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, i * maxSliceSize, 0, w, h);
            w = w - w;
            bitmaps.add(bitmap1);
        } else {
            int i = 0;
            while (h > maxSliceSize) {
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, maxSliceSize * i, w, maxSliceSize);
                h = h - maxSliceSize;
                bitmaps.add(bitmap1);
                i++;
            }
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, i * maxSliceSize, w, h);
            h = h - h;
            bitmaps.add(bitmap1);
        }
        return bitmaps;
    }

    /**
     * Runs on the main thread. Child i gets bitmaps.get(i), so the list must hold at least as many
     * entries as the ViewGroup has children, or get throws.
     */
    protected void applyBitmaps(Void results) {
        super.onPostExecute(results);

        if (viewRef != null) {

                ViewGroup v = viewRef.get();
                if (v != null) {
                    for (int i = 0; i < v.getChildCount(); i++) {
                        ((ImageView) v.getChildAt(i)).setImageBitmap(bitmaps.get(i));
                    }


                }


        }
        //Clear List
        bitmaps.clear();


    }


    /**
     * Always returns null; the real output is left in bitmaps for onPostExecute.
     */
    @Override
    protected Void doInBackground(String[]... objects) {
        return loadPages(objects);
    }

    @Override
    protected void onPostExecute(Void s) {
        applyBitmaps(s);
    }
}
