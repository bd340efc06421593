/*
 * Supplies a ViewPager with one fixed-size ImageView per image path, with each path taken relative
 * to ReaderActivity.issuePath. Each view's image is loaded asynchronously by a SizedImageLoadTask
 * on the shared thread pool. While recycling is true, instantiateItem first reuses any view that
 * cachedViews holds for that position and takes it out of the cache. In the same mode, destroyItem
 * keeps only positions 1 and getCount()-2 in the cache and removes every other view from the
 * container.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private String[] paths;
	private int width;
	private int height;
	/**
	 * Package-visible, and false after construction; views are cached and reused only while it is
	 * true.
	 */
	boolean recycling;
	private SparseArray<ViewChildSlot> cachedViews = new SparseArray<ViewChildSlot>();


	public ImagePagerAdapter(Context ctx, String[] pathList, int width, int height) {
		context     = ctx;
		paths       = pathList;
		this.width  = width;
		this.height = height;
		recycling   = false;
	}

	private View createPageView(ViewGroup container, int position) {
		// Each array entry is a name inside the issue folder, joined to that folder with the
		// platform separator.
		String path = ReaderActivity.issuePath+File.separator+paths[position];
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		new SizedImageLoadTask(imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
		container.addView(imageView);
		return imageView;
	}
	
	private void removePageView(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) object;
		if(imageView != null) {
			BitmapDrawable bmDrawable  = (BitmapDrawable) imageView.getDrawable();
			if(bmDrawable != null)
				bmDrawable.getBitmap();
		}
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object child = null;
		if(recycling) {
			ViewChildSlot cachedChild = cachedViews.get(position);
			if(cachedChild != null) {
				// The entry is removed before reuse, so a later destroyItem for this position
				// stores a fresh slot.
				cachedViews.remove(position);
				child = cachedChild.tag;
			} else {
				child = createPageView(container, position);
			}
		} else {
			child = createPageView(container, position);
		}
		return child;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(recycling) {
			// With 10 paths, positions 1 and 8 are cached, and every other position is removed
			// from the container at once.
			if(position == 1 || position == getCount() - 2) {
				cachedViews.put(position, new ViewChildSlot(container, position, object));
			} else {
				removePageView(container, position, object);
			}
		} else
			removePageView(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// instantiateItem hands back the page view itself, so an identity test is enough.
		return container == object;
	}

	@Override
	public int getCount() {
		return paths.length;
	}
}
