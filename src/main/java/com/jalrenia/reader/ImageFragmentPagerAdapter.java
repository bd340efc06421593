/*
 * Feeds a view pager one ImagePageFragment per image path, creating each page on its first request
 * and caching it in an array indexed like the paths. refreshFragments removes each cached page
 * that is currently added, each in its own transaction.
 */
package com.jalrenia.reader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ImageFragmentPagerAdapter extends FragmentPagerAdapter {
	protected String[] imagePaths;
	private ImagePageFragment[] fragments;
	private FragmentManager fragmentManager;
	private int width;
	private int height;

	ImageFragmentPagerAdapter(FragmentManager fm, String[] paths, int w, int h) {
		super(fm);
		fragmentManager = fm;
		imagePaths = paths;
		fragments = new ImagePageFragment[paths.length];
		width = w;
		height = h;
	}
	
	@Override
	public int getCount() { 
		return imagePaths.length;
	} 
	
	@Override
	public Fragment getItem(int position) {
		// Position must lie in 0..paths.length-1; a repeated request returns the same instance.
		if (fragments[position] == null) {
			fragments[position] = ImagePageFragment.newInstance(imagePaths[position], width, height);
		}
		return fragments[position];
	}
	
	public void refreshFragments() {
		 for (Fragment fragment : fragments) {
			 boolean ready = fragment != null & fragmentManager != null;
			 if (ready && fragment.isAdded())
				 fragmentManager.beginTransaction().remove(fragment).commit();
		 }
	}
}
