package com.jalrenia.hotspot;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrenia.reader.ImageCarouselAdapter;

public class HorizontalGallerySlide extends HorizontalPager {
	private String[] paths;
	private Context context;
	private int viewWidth;
	private int viewHeight;
	private int currentPage = 0;

	/**
	 * Constructor of the class
	 * 
	 * @param context
	 */
	public HorizontalGallerySlide(Context c) {
		super(c);
		this.context = c;
	}

	public HorizontalGallerySlide(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
	}

	/**
	 * Builds the image adapter once; later calls keep the existing adapter, so paths and view size
	 * must be set before the first call.
	 */
	public void setUpImagesAdapter() {
		if (getVp().getAdapter() == null) {
			getVp().setAdapter(new ImageCarouselAdapter(context, paths, viewWidth, viewHeight));
		}
	}

	/** Sets the image paths, relative to the issue folder, and the size of each image view. */
	public void setImages(String[] paths, int viewWidth, int viewHeight) {
		this.paths = paths;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}
}
