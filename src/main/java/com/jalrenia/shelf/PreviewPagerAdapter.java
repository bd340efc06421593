/*
 * Pager adapter for preview pages. Each position inflates a page layout that holds a ViewFlipper
 * and a cover ImageView, then hands the page URL to the shared Universal Image Loader instance.
 * That loader's listener flips the page once loading ends. Page views are added to and removed
 * from the pager directly, and each returned view serves as its own key object.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

public class PreviewPagerAdapter extends PagerAdapter {
	
	private LayoutInflater inflater;
	private String[] pageUrls;
	private String cachePath;
	private ImageLoader imageLoader;

	public PreviewPagerAdapter(Context context, String[] pageUrls, String cachePath) {
		this.pageUrls = pageUrls;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cachePath = cachePath;
		// The default options cache images in memory and on disk and fade them in over 100 ms;
		// init applies them to the process-wide loader singleton.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
		imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
	}
	
    @Override
    public Object instantiateItem(View view, int position) {
    	View newView = inflater.inflate(Layouts.shelf_http_image, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
    	
		ViewFlipper flipper = (ViewFlipper) newView.findViewById(ViewIds.book_flipper);
    	flipper.setLayoutParams(params);
		ImageView coverView = (ImageView) flipper.findViewById(ViewIds.flip_bookcover);
		// Modes 1 and 2 make the cover fill its parent; any other mode keeps the inflated layout
		// params.
		switch (PreviewActivity.orientationMode) {
		case 1:
			coverView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			break;
		case 2:
			coverView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			break;
		default:
			break;
		}
		// Fit-center scaling is applied in every mode after the switch, including mode 2, which
		// already set it.
		coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Loading runs asynchronously; the listener switches this page's flipper to its second
		// child on completion, failure or cancellation.
		imageLoader.displayImage(pageUrls[position], coverView, new PageImageListener(this, flipper));
		
		((ViewPager) view).addView(newView, 0);
		
		// The view itself is the key object, which isViewFromObject matches by identity.
		return newView;
    }
     
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
     
    @Override
    public int getCount() {
        return pageUrls.length;
    }
     
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

	@Override
	public void finishUpdate(View arg0) {	
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {	
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so nothing is restored after recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
     
}
