/*
 * Applies the same full-screen policy as BaseActivity without the orientation lock: hideSystemUi
 * runs on resume, on each global layout pass, when the window regains focus and 500 ms after a
 * volume key, while the back key is ignored. The layout listener lives from onStart to onStop, and
 * hideSystemUi is public so other classes can call it.
 */
package com.jalrenia.component;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

public class BaseFragmentActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

	private Handler handler = new Handler();
	/**
	 * One runnable reused for every post, so each volume key simply schedules another call to
	 * hideSystemUi.
	 */
	private Runnable hideUiTask = new HideFragmentUiTask(this);
	
	@SuppressLint("NewApi")
	public void hideSystemUi() {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
			getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE |
															SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
															SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
															SYSTEM_UI_FLAG_HIDE_NAVIGATION |
															SYSTEM_UI_FLAG_FULLSCREEN |
															SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(8);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Swallows the back key; super is never called.
		return;
	}

	@Override
	public void onGlobalLayout() {
		hideSystemUi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			handler.postDelayed(hideUiTask, 500);

			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUi();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		// Unregister before registering so repeated onStart calls leave a single listener; the
		// removal method was renamed in API 16.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			getWindow().getDecorView().getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStop() {
		super.onStop();
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			getWindow().getDecorView().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			getWindow().getDecorView().getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Posting defers the hide to a later message on the handler's queue instead of running
			// it inside the focus callback.
			handler.post(hideUiTask);
		}
	}
}
