/*
 * Vertical pager that shows a set of images. setImages only stores the paths and image size, and
 * setUpImagesAdapter then builds an ImagePagerAdapter from them only if the pager has none yet. It
 * must therefore follow setImages, and later setImages calls leave an existing adapter unchanged.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.util.AttributeSet;

import com.jalrenia.reader.ImagePagerAdapter;

public class VerticalGallerySlide extends VerticalPager {
	private int pageIndex = 0;
	private String[] paths;
	private int width;
	private Context context;
	private int height;

	public VerticalGallerySlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public VerticalGallerySlide(Context context) {
		super(context);
		this.context = context;
		
	}

	public void setUpImagesAdapter() {
		if (this.getVp().getAdapter() == null) {
			this.getVp().setAdapter(
					new ImagePagerAdapter(context, paths, width, height));
		}
	}

	/** Sets the image paths, relative to the issue folder, and the size of each image view. */
	public void setImages(String[] paths, int width, int height) {
		this.paths = paths;
		this.width = width;
		this.height = height;
	}
}
