/*
 * Keeps an activity full-screen by calling hideSystemUi on resume, on every global layout pass,
 * when the window regains focus and 500 ms after a volume key. The layout listener is added in
 * onStart and removed in onStop, and the one hideUiTask runnable is posted through the shared
 * handler. onResume also locks the screen to sensor portrait or sensor landscape from a stored
 * orientation, and the back key is ignored.
 */
package com.jalrenia.component;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;

import com.jalrenia.util.PreferenceStore;
import com.jalrenia.viewer.IssueDownloader;

public class BaseActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Created with the activity, so it posts to the looper of the thread that builds it, normally
	 * the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable hideUiTask = new HideActivityUiTask(this);
	
	@SuppressLint("NewApi")
	void hideSystemUi() {
		
		// From API 16 the flags lay content out behind the status and navigation bars and hide
		// both; older devices get a single raw value instead.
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
		// Returns without calling super, so the default back handling never runs and the key does
		// nothing.
		return;
	}

	@Override
	public void onGlobalLayout() {
		hideSystemUi();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Re-applies the hidden state half a second after a volume key; the key still reaches
			// super below, so the volume changes as usual.
			handler.postDelayed(hideUiTask, 500);

		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUi();

		String orientation = "";
		// Package names containing either string read the orientation saved for the current
		// magazine; all others read the one saved under current_book.
		if (getPackageName().contains("viewitnow") || getPackageName().contains("gridpreview"))
			orientation = PreferenceStore.loadOrientation(this, IssueDownloader.magazineName);
		else 
			orientation = PreferenceStore.loadCurrentOrientation(this, "current_book");

		// Any value other than portrait, in any letter case, such as an empty string or landscape,
		// selects landscape.
		if (orientation.equalsIgnoreCase("portrait")){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			Settings.System.putInt(getContentResolver(), "accelerometer_rotation_angles", 2);
		} else {
			Settings.System.putInt(getContentResolver(), "accelerometer_rotation_angles", 1);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// Removing first keeps at most one registration if onStart runs again; below API 16
			// the older method name is used.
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
			handler.post(hideUiTask);
		}
	}
}
