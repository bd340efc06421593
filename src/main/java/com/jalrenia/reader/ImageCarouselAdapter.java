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

/**
 * Like ZoomImagePagerAdapter, but each page is a bare ImageView of fixed size with no pan or zoom.
 */
public class ImageCarouselAdapter extends PagerAdapter
{
	private Context context;
	private String[] paths;
	private int viewWidth;
	private int viewHeight;
	boolean useCache;
	private SparseArray<ViewChildSlot> cachedViews = new SparseArray<ViewChildSlot>();
	
	public ImageCarouselAdapter(Context ctx, String[] paths, int viewWidth, int viewHeight) {
		this.context = ctx;
		this.paths = paths;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// The short constructor always disables caching.
		useCache = false;
	}
	
	public ImageCarouselAdapter(Context ctx, String[] paths, int viewWidth, int viewHeight, boolean useCache) {
		this.context = ctx;
		this.paths = paths;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.useCache = useCache;
	}
	
	private View createImageView(ViewGroup container, int position) {
		//
		// Create image view
		//  - the image is scaled with FIT_CENTER and loaded on the thread pool
		//
		String path = ReaderActivity.issuePath + File.separator + paths[position];   
		ImageView img = new ImageView(context);
		img.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		SizedImageLoadTask task = new SizedImageLoadTask(img);
		// THREAD_POOL_EXECUTOR lets neighbouring pages decode in parallel instead of queuing one
		// after another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
		container.addView(img);
		
		return img;
	}
	
	private void destroyImage(ViewGroup container, int position, Object object) {
		ImageView img = (ImageView) object;
		if (img != null){
			// Throws ClassCastException if the drawable is not a BitmapDrawable.
			BitmapDrawable d = (BitmapDrawable)img.getDrawable();
			if (d != null) {
				d.getBitmap();
			}
		}
		
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		Object img = null;
		
		if (useCache) {
			ViewChildSlot cache = cachedViews.get(position);
			
			if (cache != null) {
				cachedViews.remove(position);
				img = cache.tag;
			} else {
				img = createImageView(container, position);
			}
		} else {
			img = createImageView(container, position);
		}
		
		return img;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (useCache) {
			// The pages next to both ends are kept instead of being destroyed
			if ((position == 1) || (position == (getCount()-2))) {
				cachedViews.put(position, new ViewChildSlot(container, position, object));
			} else {
				destroyImage(container, position, object);
			}
		} else {
			destroyImage(container, position, object);
		}
	}
	
	@Override
	public int getCount() {
		return paths.length;
	}

	/** The number of real images: with the cache (repeat), the two wrap-around pads are left out. */
	public int getImageCount() {
		return useCache ? paths.length - 2 : paths.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so identity comparison is enough.
		return view == object;
	}
}
