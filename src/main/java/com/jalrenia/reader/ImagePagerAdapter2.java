package com.jalrenia.reader;

import android.support.v4.app.Fragment;

/**
 * Caches one fragment per image path and creates each only on first request.
 */
class ImagePagerAdapter2 extends android.support.v4.app.z {
	protected String[] imagePaths;
	private ImagePageFragment[] fragments;
	private android.support.v4.app.s fragmentManager;
	private int width;
	private int height;
	
	@Override
	public int b() { 
		// The page count is the number of image paths.
		return imagePaths.length;
	} 
	
	@Override
	public Fragment a(int position) {
		if (fragments[position] == null) {
			fragments[position] = ImagePageFragment.newInstance(imagePaths[position], width, height);
		}
		return fragments[position];
	}
	
	public void refreshFragments() {
		 for (Fragment fragment : fragments) {
			 // The non-short-circuit & evaluates both sides, but the null check still comes before
			 // any call on the fragment.
			 boolean ready = fragment != null & fragmentManager != null;
			 if (ready && fragment.e())
				 fragmentManager.a().a(fragment).b();
		 }
	}
}
