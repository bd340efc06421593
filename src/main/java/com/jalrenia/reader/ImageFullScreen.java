/*
 * Full-screen image viewer: a single path shows one zoomable image, and several paths show a
 * HorizontalPager of pages with an optional index, looping and timed auto-advance. Back, a single
 * tap, onProgress and the pager's end all go through closeWithResult. It stops auto-advance,
 * clears the static currentView and returns popup, flipper and pageDelay to the caller.
 * Auto-advance and the close timer are paused in onPause and restarted in onResume.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.jalrenia.component.BaseActivity;
import com.jalrenia.hotspot.EndOfPagesListener;
import com.jalrenia.hotspot.HorizontalPager;
import com.jalrenia.hotspot.ProgressListener;
import com.jalrenia.hotspot.RepeatingTask;

import java.io.File;
import java.util.LinkedList;

public class ImageFullScreen extends BaseActivity implements ProgressListener, EndOfPagesListener, OnSingleTapListener {

	
	private String[] paths = null;
	
	/**
	 * Static, so it is shared by every instance of this activity; closeWithResult sets it to null.
	 */
	private static View currentView;
	
	/**
	 * Static and read from ReaderActivity.orientation once, when this class is initialized, not on
	 * each launch.
	 */
	public static int displayType = ReaderActivity.orientation;
	private boolean popup = false;
	private int flipper = -1;
	private boolean repeat = false;
	private boolean transition = false;
	/**
	 * These defaults are replaced in onCreate, where transitionDelay falls back to 0 rather than
	 * 10.
	 */
	private int transitionDuration = 10;
	private int transitionDelay = 10;
	
	private ZoomImagePagerAdapter pagerAdapter;
	private HorizontalPager pager;
	
	private int closeDelay = 0;
	private RepeatingTask closeTimer = null;
	
	final void closeWithResult() {
		
		// Reset so a later launch does not jump to a remembered page in onCreate.
		ImageFullScreen.pendingPage = -1;
		
		if (currentView instanceof HorizontalPager) {
			((HorizontalPager)currentView).pauseAutoTransition();
		}
		
		if (currentView != null)
			currentView.destroyDrawingCache();
		
		currentView = null;
		
			Intent returnIntent = new Intent();
			returnIntent.putExtra("popup", popup);
			returnIntent.putExtra("flipper", flipper);
			returnIntent.putExtra("pageDelay", getIntent().getLongExtra("pageDelay", -1));
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
	}
	
	/**
	 * Closes whatever the progress value, unlike the HTML viewer, which ignores 0.
	 */
	@Override
	public void onProgress(int progress) {
		closeWithResult();
	
	}
	
	
	/**
	 * Does nothing for a single image, where pager stays null.
	 */
	public void setIndicatorVisible(boolean visible) {
		if (pager != null) {
			pager.setShowIndicator(visible);
		}
	}
	
	@Override
	public void onEndReached() {
		closeWithResult();
	}
	
	
	@Override
	public void onBackPressed() {
		closeWithResult();
	}
	
	@Override
	public void onSingleTap() {
		closeWithResult();
	}
	
	private static int pendingPage = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		paths = intent.getStringArrayExtra("path");
		popup = intent.getBooleanExtra("popup", false);
		flipper = intent.getIntExtra("flipper", -1);
		repeat = intent.getBooleanExtra("isRepeat", false);
		transition = intent.getBooleanExtra("isTransition", false);
		transitionDuration = intent.getIntExtra("transitionDuration", 10);
		transitionDelay = intent.getIntExtra("transitionDelay", 0);
		closeDelay = intent.getIntExtra("closeDelay", 0);
		
		// Hides the status bar for the whole window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		final RelativeLayout home = new RelativeLayout(this);
		LayoutParams conParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		home.setLayoutParams(conParams);
		
		if (paths.length == 1) {
			FrameLayout layout = new FrameLayout(this);
			LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			layout.setLayoutParams(layoutParams);
			
			ImageView image = new ImageView(this);
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			image.setAdjustViewBounds(true);
			imageParams.gravity = Gravity.CENTER;
			image.setLayoutParams(imageParams);
			// MATRIX draws the image through its image matrix instead of a fixed fit.
			image.setScaleType(ScaleType.MATRIX);
			SizedImageLoadTask loader = new SizedImageLoadTask(image);
			
			// Loads asynchronously from the issue folder, so the image appears after onCreate
			// returns.
			loader.execute(new String[]{ReaderActivity.issuePath+File.separator+paths[0]});
			
			currentView = layout;

			
			layout.addView(image);
			layout.setOnTouchListener(new ZoomPanTouchListener(this, layout, image, 1, this));
			
			setContentView(currentView);
			
			layout.setOnClickListener(new ImageFullScreenClickListener(this));
			
			
			// Created only for a non-zero closeDelay and started in onResume.
			if (closeDelay != 0) {
				closeTimer = new RepeatingTask(closeDelay, this, false);
			}
			
		} else {
		
		pager = new HorizontalPager(this, false);
		pager.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setIndicatorVisible(intent.getBooleanExtra("isShowIndex", false));
		// Set before the repeat padding, so three images show 1/3 even though the pager later
		// holds five pages.
		pager.getTv().setText("1/"+paths.length);
		
			// repeat mode wraps the list with the last image in front and the first image at the end
			if (repeat) {
				LinkedList<String> list = new LinkedList<String>();
				
				for(String str : paths) {
					list.add(str);
				}
				
				// For images a, b, c this gives c, a, b, c, a. toArray gets an array too short for
				// five items, so it returns a new array and paths now holds the padded list.
				list.add(0, paths[paths.length-1]);
				list.add(paths[0]);
				
				paths = list.toArray(paths);
				pager.setOnPageChangeListener();
				pager.setRepeat(repeat);
			}
			
			if (transition) {
				RepeatingTask task = new RepeatingTask(transitionDuration, pager);
				pager.setAutoTransitionRunnable(task);
				pager.setTransitionDelay(transitionDelay);
			}
			
		pagerAdapter = new ZoomImagePagerAdapter(this, paths, displayType, repeat);
		
		pager.getVp().setAdapter(pagerAdapter);
		
		
		if (pendingPage != -1) {
			pager.getVp().setCurrentItem(pendingPage);
		}
		
		pager.setOnHierarchyChangeListener(new ImageFullScreenHierarchyListener(this));
		
				
		currentView = pager;
		
		setContentView(currentView);
			
			// Item 0 is the copy of the last image, so repeat mode starts on item 1, the first
			// real image, without animating.
			if (repeat) {
				pager.getVp().setCurrentItem(1, false);
			}
			
			if (transition) {
				pager.resumeAutoTransition();
			}
			
			pager.setOnClickListener(new ImageFullScreenTapListener(this));
			
			
			// A looping pager never reaches an end, so only repeat mode uses the close timer;
			// without repeat, the pager gets this activity as its completion listener instead.
			if (repeat) {
				if (closeDelay != 0) {
					closeTimer = new RepeatingTask(closeDelay, this, false);
				}
			} else if (currentView instanceof HorizontalPager) {
				
				((HorizontalPager)currentView).setOnPagerCompleteListener(this);
			}
			
			
		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if (currentView instanceof HorizontalPager) {
			((HorizontalPager)currentView).pauseAutoTransition();
		}
		if (closeTimer != null) {
			closeTimer.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Auto-advance restarts only when transitions are on, which matches the pauseAutoTransition call
		// in onPause.
		if (currentView instanceof HorizontalPager && transition) {
			((HorizontalPager)currentView).resumeAutoTransition();
		}
		
		if (closeTimer != null) {
			closeTimer.start();
		}
	}
	

}
