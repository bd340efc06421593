/*
 * Plays a playlist full screen on a SurfaceVideoViewMediaPlayerList and returns the time in the
 * current item plus its index to the starting activity. onCreate reads the position, index,
 * source, play state and options from the intent. It then sets an empty full-size RelativeLayout
 * as content and registers a VideoFullScreenSurfacePlayslistLayoutListener, which receives the
 * activity, for its global layout. Back press and the progress callback both end in
 * closeWithResult, which fills the result, releases the player and finishes. Showing the controls
 * fades the inflated menu in and schedules a fade-out 5 s later.
 */
package com.jalrenia.reader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;
import com.jalrenia.component.BaseActivity;
import com.jalrenia.hotspot.ControlsVisibilityListener;
import com.jalrenia.hotspot.ProgressListener;
import com.jalrenia.hotspot.RepeatingTask;
import com.jalrenia.hotspot.SurfaceVideoViewMediaPlayerList;

public class VideoFullScreenSurfacePlayslist extends BaseActivity implements
		ControlsVisibilityListener, ProgressListener {
	SurfaceVideoViewMediaPlayerList videoView;
	RelativeLayout rootLayout;
	int position = 0;
	String source = "";
	int state = 0;
	/**
	 * Index the playlist was opened at, -1 when the intent has no entry under CURRENT_INDEX_KEY;
	 * it is returned only when no player exists at close.
	 */
	int index;
	/**
	 * Used both to read the opening index in onCreate and to write the final index in
	 * closeWithResult, so the caller reads and writes under the same key.
	 */
	public static String CURRENT_INDEX_KEY="current_index";
	/**
	 * Echoed in the result along with displayType and flipper; it is -1 if the intent omits it.
	 */
	private int caller = -1;
	int displayType = 2;
	String sourceType = "file";
	private int flipper = -1;
	boolean controlShow = false;
	boolean repeat = false;
	int closeDelay = 0;
	boolean closeOnComplete = false;

	/**
	 * Stopped in onPause and started in onResume, each time only if non-null.
	 */
	RepeatingTask controller = null;

	View menuView = null;
	boolean menuVisible = false;

	/**
	 * Every result holds current, caller, source, the index, displayType, flipper, closeOnComplete
	 * and pageDelay, where pageDelay is copied from the intent or is -1. With a live player, the
	 * index comes from getIndex, so an item reached during playback is what the caller receives.
	 */
	final void closeWithResult() {
		Intent intent = new Intent();
		// Without a player (not built yet, or already released) the position and playlist index it
		// was opened at are returned.
		intent.putExtra("current", videoView != null ? videoView.getCurrentPosition() : position);
		intent.putExtra("caller", caller);
		intent.putExtra("source", source);
		intent.putExtra(CURRENT_INDEX_KEY, videoView != null ? videoView.getIndex() : index);
		if (videoView != null) {
			// state 1 = playing, 2 = not playing
			if (videoView.isPlaying()) {
				intent.putExtra("state", 1);
			} else {
				intent.putExtra("state", 2);
			}

			// Stopping and releasing precede clearing the field; a repeated call then finds no
			// player, skips this block and omits state.
			videoView.stop();
			videoView.releasePlayer();
			videoView = null;
		}

		intent.putExtra("displayType", displayType);
		intent.putExtra("flipper", flipper);
		intent.putExtra("closeOnComplete", closeOnComplete);
		long pageDelay = getIntent().getLongExtra("pageDelay", -1);
		intent.putExtra("pageDelay", pageDelay);

		setResult(RESULT_OK, intent);

		finish();
	}

	/**
	 * Each show removes a pending auto-hide and posts one 5000 ms later, so the menu stays up 5 s
	 * past the latest show; a hide removes the pending task.
	 */
	@Override
	public void onControlsVisibilityChanged(boolean visible) {
		if (visible) {
			showMenu();

			showMenuHandler.removeCallbacks(hideMenuRunnable);
			showMenuHandler.postDelayed(hideMenuRunnable, 5000);
		} else {

			hideMenu();
			showMenuHandler.removeCallbacks(hideMenuRunnable);
		}
	}

	/**
	 * Depends on menuView from onCreate. The fade-out task goes to runOnUiThread, which runs it at
	 * once when already on the UI thread.
	 */
	final void hideMenu() {
		menuVisible = false;
		if (menuHeight == 0) {
			menuView.measure(0, 0);

			menuHeight = menuView.getMeasuredHeight();
		}

		runOnUiThread(new VideoFullScreenSurfacePlayslistFadeOutTask(
				VideoFullScreenSurfacePlayslist.this));
	}

	/**
	 * Measured on first need via measure(0, 0), meaning unspecified width and height. A result of
	 * 0 is indistinguishable from unmeasured, so it is measured again.
	 */
	private int menuHeight = 0;

	private void showMenu() {
		menuVisible = true;
		if (menuHeight == 0) {
			menuView.measure(0, 0);

			menuHeight = menuView.getMeasuredHeight();
		}

		runOnUiThread(new VideoFullScreenSurfacePlayslistFadeInTask(
				VideoFullScreenSurfacePlayslist.this));
	}

	@Override
	public void onBackPressed() {

		closeWithResult();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Every configuration change registers another
		// VideoFullScreenSurfacePlayslistSizeListener, which is called on the following global
		// layout at the new size.
		final ViewTreeObserver vto = rootLayout.getViewTreeObserver();

		VideoFullScreenSurfacePlayslistSizeListener layoutListener = new VideoFullScreenSurfacePlayslistSizeListener(
				this);

		vto.addOnGlobalLayoutListener(layoutListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		position = intent.getIntExtra("current", 0);

		source = intent.getStringExtra("source");
		state = intent.getIntExtra("state", 0);
		caller = intent.getIntExtra("caller", -1);
		displayType = intent.getIntExtra("displayType", 2);
		sourceType = intent.getStringExtra("sourceType");

		if (sourceType == null)
			sourceType = "file";

		index = intent.getIntExtra(CURRENT_INDEX_KEY, -1);

		flipper = intent.getIntExtra("flipper", -1);
		controlShow = intent.getBooleanExtra("control_show", false);
		repeat = intent.getBooleanExtra("repeat", false);
		closeDelay = intent.getIntExtra("closeDelay", 0);

		// A recreated activity takes the saved currentTime instead of the intent's position, or -1
		// if absent; index is still taken from the intent.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("currentTime", -1);
		}

		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(layoutParams);

		// The listener is added before setContentView so it catches rootLayout's first layout
		// pass.
		final ViewTreeObserver vto = rootLayout.getViewTreeObserver();

		VideoFullScreenSurfacePlayslistLayoutListener layoutListener = new VideoFullScreenSurfacePlayslistLayoutListener(
				this);
		vto.addOnGlobalLayoutListener(layoutListener);
		setContentView(rootLayout);

		// Problems inflating the menu or attaching the close listener are only logged, possibly
		// leaving menuView null or the button without a listener.
		try {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			menuView = (RelativeLayout) mInflater.inflate(Layouts.fullscreen_menu, null, false);

			View closeBn = menuView.findViewById(ViewIds.closebn);
			closeBn.setOnClickListener(new VideoFullScreenSurfacePlayslistClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes with a result on any progress report, regardless of its value.
	 */
	@Override
	public void onProgress(int progress) {
		closeWithResult();

	}

	/**
	 * state is not touched, so the next onResume reapplies the intent's state; for example, 1
	 * starts playback again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			controller.stop();
		}
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (controller != null) {
			controller.start();
		}
		if (videoView != null) {

			// 0 leaves playback alone, 1 plays, and 2 pauses if playing; any other value has no
			// effect.
			switch (state) {
			case 0:
				break;
			case 1:
				videoView.play();
				break;
			case 2:
				if (videoView.isPlaying())
					videoView.pause();
				break;
			}

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Assumes the player exists; after closeWithResult has nulled it this would throw.
		outState.putInt("currentTime", videoView.getCurrentPosition());
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Constructed on the main thread along with the activity, so posted hide tasks run there.
	 */
	private Handler showMenuHandler = new Handler();

	private Runnable hideMenuRunnable = new VideoFullScreenSurfacePlayslistAutoHideTask(
			this);

}
