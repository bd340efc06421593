package com.jalrenia.shelf;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.br;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

/**
 * A pager adapter that shows one remote page image per position, loaded through the shared image
 * loader.
 */
public class PreviewPagerAdapter extends br {
	
	private LayoutInflater inflater;
	private String[] pageUrls;
	private String cachePath;
	private g_2 imageLoader;

	public PreviewPagerAdapter(Context context, String[] pageUrls, String cachePath) {
		this.pageUrls = pageUrls;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cachePath = cachePath;
		// The same image-loader configuration is applied every time an adapter is created.
		d_2 options = new f_2().a(true).b(true).a(new com.a.a.b.c.b_2(100)).a();
		com.a.a.b.h config = new com.a.a.b.j(context).a(options).a();
		imageLoader = g_2.a();
        imageLoader.a(config);
	}
	
    @Override
    public Object a(View view, int position) {
    	// Inflated with no parent; the view is added to the pager further down.
    	View newView = inflater.inflate(Layouts.shelf_http_image, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
    	
		ViewFlipper flipper = (ViewFlipper) newView.findViewById(ViewIds.book_flipper);
    	flipper.setLayoutParams(params);
		ImageView coverView = (ImageView) flipper.findViewById(ViewIds.flip_bookcover);
		// Modes 1 and 2 make the cover fill its frame. FIT_CENTER is applied below in every mode
		// anyway.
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
		coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The listener switches the flipper to child 1 once loading finishes or fails.
		imageLoader.a(pageUrls[position], coverView, new PageImageListener(this, flipper));
		
		((ViewPager) view).addView(newView, 0);
		
		return newView;
    }
     
    @Override
    public void a(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
     
    @Override
    public int b() {
        // The page count comes from the URL array, so a null array fails here.
        return pageUrls.length;
    }
     
    @Override
    public boolean a(View view, Object object) {
        // A page is identified by the same view object that instantiation returned.
        return view == ((View) object);
    }

	@Override
	public void a(View arg0) {	
	}

	@Override
	public void a(Parcelable arg0, ClassLoader arg1) {	
	}

	@Override
	public Parcelable a() {
		return null;
	}

	@Override
	public void b(View container) {
	}
     
}
