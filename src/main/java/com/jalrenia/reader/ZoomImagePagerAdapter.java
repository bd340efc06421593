/*
 * Supplies ViewPager pages that each show one image from paths inside a FrameLayout, whose touch
 * listener pans and zooms it. With useCache, pages at positions 1 and count-2 are parked in
 * cachedViews when the pager drops them and returned on the next instantiate, keeping their view
 * and loaded image. Other pages are built afresh each time. The context must implement
 * OnSingleTapListener and the container must be a ViewPager, as both are cast. The adapter saves
 * no state: saveState returns null and restoreState ignores its input.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

public class ZoomImagePagerAdapter extends PagerAdapter
{
	private Context context;
	private String[] paths;
	private boolean useCache;
	/**
	 * Keyed by position. An entry is removed when reused, so each parked page is handed back once.
	 */
	private SparseArray<ViewChildSlot> cachedViews = new SparseArray<ViewChildSlot>();
	
	/**
	 * 
	 * @param ctx									Context
	 * @param paths									Image paths
	 */
	public ZoomImagePagerAdapter(Context ctx, String[] paths, int startPos, boolean useCache) {
		this.paths = paths;
		this.context = ctx;
		this.useCache = useCache;
	}
	
	private View createPage(ViewGroup container, int position) {
		
		//
		// Create the container
		//  - the container is added as a direct child of the ViewPager
		//
		FrameLayout frm = new FrameLayout(context);
		// The frame fills the pager page, and its touch listener receives every touch on the page.
		ViewGroup.LayoutParams frmParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frm.setLayoutParams(frmParam);
		
		//
		// Create the image view
		//  - ImageView uses the MATRIX scale type, the image is loaded in the background
		//
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		imgParam.gravity = Gravity.CENTER;
		ImageView img = new ImageView(context);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(imgParam);
		// MATRIX draws the image through the view's image matrix, so scale and offset come from
		// whatever sets that matrix rather than from fitting.
		img.setScaleType(ImageView.ScaleType.MATRIX);   
		SizedImageLoadTask task = new SizedImageLoadTask(img);
		// Paths are relative to ReaderActivity.issuePath. execute() runs on the task's default
		// executor, unlike the carousel, which uses the thread pool.
		task.execute(ReaderActivity.issuePath + File.separator + paths[position]);
		
		//
		// Create pan/zoom object
		//
		ZoomPanTouchListener zPanListener = new ZoomPanTouchListener(context, frm, img, 1, (OnSingleTapListener) context);
		// The touch listener sits on the frame, so gestures anywhere on the page reach it.
		frm.setOnTouchListener(zPanListener);    
		frm.addView(img);
		
		((ViewPager) container).addView(frm, 0);
		// The frame itself is the key object that isViewFromObject compares against.
		return frm;
	}
	
	private void destroyPage(ViewGroup container, int position, Object object) {
		FrameLayout frm = (FrameLayout) object;
		// Child 0 is the image view added in createPage.
		ImageView img = (ImageView) frm.getChildAt(0);
		if (img != null){
			BitmapDrawable d = (BitmapDrawable) img.getDrawable();
			if (d != null) {
				d.getBitmap();
			}
		}
		
		// Removes the whole frame from the pager.
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return paths.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched by identity, since each page object is its own view.
		return view == ((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		Object page = null;
		
		if (useCache) {
			ViewChildSlot cache = cachedViews.get(position);
			
			// A parked page is still attached to the container, so it is returned without being
			// added again.
			if (cache != null) {
				cachedViews.remove(position);
				page = cache.tag;
			} else {
				page = createPage(container, position);
			}
		} else {
			page = createPage(container, position);
		}
		
		return page;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (useCache) {
			// The pages next to both ends are kept instead of being destroyed
			if ((position == 1) || (position == (getCount()-2))) {
				// With 6 pages, positions 1 and 4 are parked. destroyPage is skipped, so their
				// frame stays in the container.
				cachedViews.put(position, new ViewChildSlot(container, position, object));
			} else {
				destroyPage(container, position, object);
			}
		} else {
			destroyPage(container, position, object);
		}
	}
	
	/**
	 * No work is needed before or after a batch of page changes.
	 */
	@Override
	public void startUpdate(View container) {
		
	}
	
	@Override
	public void finishUpdate(View container) {
		
	}
	
	/**
	 * This older View-based overload removes the page directly, without the cache check of the
	 * ViewGroup overload.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public Parcelable saveState() {
		// Returning null means the pager gets no adapter state to restore later.
		return null;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}
	
}
