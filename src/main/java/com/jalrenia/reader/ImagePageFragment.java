/*
 * Shows one issue image as a page, scaled by decoding twice: a bounds-only pass reads the file's
 * height, then a full pass subsamples it toward the requested height. The sizes are static, so
 * each newInstance call sets them for every page, and one static options object is reused by all
 * pages.
 */
package com.jalrenia.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

public final class ImagePageFragment extends Fragment {
	private static BitmapFactory.Options sharedOptions = null;
	private String imageName = "???";
	private static int sizeWidth;
	private static int sizeHeight;
	
    public static ImagePageFragment newInstance(String imageName, int w, int h) {
    	sizeWidth = w;
    	sizeHeight = h;
        final ImagePageFragment f = new ImagePageFragment();
        f.imageName = imageName;
        return f;
    }
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    			  Bundle savedInstanceState) {
        if (savedInstanceState != null && 
        		savedInstanceState.containsKey("ViewPagerFragment:Content")) 
        		imageName = savedInstanceState.getString("ViewPagerFragment:Content");
        // A page rebuilt in a new process has no size from newInstance, so the saved one is used.
        if (savedInstanceState != null &&
        		savedInstanceState.containsKey("ViewPagerFragment:Height"))
        		sizeHeight = savedInstanceState.getInt("ViewPagerFragment:Height");
        
		if (sharedOptions == null) {
			sharedOptions = new BitmapFactory.Options();
			sharedOptions.inInputShareable = true;
			sharedOptions.inPurgeable = true;
			sharedOptions.inTempStorage = new byte[32 * 1024];
		}
		
		String imagePath = ReaderActivity.issuePath + File.separator + imageName;
		View rootView = new ImageView(getActivity());
		// The shared options still hold the previous page's sample size, so it is reset before the
		// bounds pass; with inJustDecodeBounds set, decodeFile returns no bitmap and only fills
		// outWidth and outHeight.
		sharedOptions.inSampleSize = 1;
		sharedOptions.inJustDecodeBounds = true;
        System.gc();
        BitmapFactory.decodeFile(imagePath, sharedOptions);

        // Scale the image down to the requested height
        int height = sharedOptions.outHeight;
        // A 2400-pixel-high image with sizeHeight 800 gives 2400/800 = 3, so inSampleSize 3; a
        // 300-pixel image gives round(0.375) = 0, and values of 1 or less decode at full size.
        int scale = Math.round(((float)height / (float)sizeHeight));
        sharedOptions.inSampleSize = scale;
        // Clearing the flag is required, or the second decode would also return no bitmap.
        sharedOptions.inJustDecodeBounds = false;
        Bitmap thumbnail = BitmapFactory.decodeFile(imagePath, sharedOptions);
        
        ((ImageView)rootView).setImageBitmap(thumbnail);
		
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle){
    	super.onSaveInstanceState(bundle);
    	// Uses the same keys that are read back when the view is rebuilt.
    	bundle.putString("ViewPagerFragment:Content", imageName);
    	bundle.putInt("ViewPagerFragment:Height", sizeHeight);
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    }
}
