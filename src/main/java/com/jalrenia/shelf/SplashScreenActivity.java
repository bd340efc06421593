/*
 * Splash screen that reads BookSettings from its intent, picks a layout and then moves on to
 * InitialDataActivity, the shelf or SingleBookAppActivity. With a splash image URL it loads data
 * on a background thread, and without one it waits two seconds before navigating. If neither path
 * is allowed, it posts SplashDeniedNotifier instead. openTargetActivity forwards the settings and
 * finishes the splash in every case.
 */
package com.jalrenia.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalrenia.Layouts;
import com.jalrenia.config.BookSettings;
import com.jalrenia.util.NetworkChecker;
import com.jalrenia.viewer.InitialDataActivity;
import com.jalrenia.viewer.SingleBookAppActivity;

import java.util.ArrayList;

/** Displays the cover image of the bookShelf and automatically loads resources */
public class SplashScreenActivity extends Activity {
	/** Shelf activity to open; defaults to ShelfActivity */
	public static Class<?> shelfClass;
	ArrayList<String> pendingNames = null;
	private boolean hasImagePath = false;
	private boolean checkUpdates = false;

	String imagePath;
	Handler handler;
	private int startTarget;
	private BookSettings settings;

	/** Passes execution flow to next activity */
	final void openTargetActivity() {
		Intent intent = null;

		// Any startTarget other than 1, 2 or 3 starts nothing, yet the splash still finishes.
		switch (startTarget) {
			case 1:
				intent = new Intent(this, InitialDataActivity.class);
				break;
			case 2:
				if (shelfClass == null) {
					shelfClass = ShelfActivity.class;
				}
				intent = new Intent(this, shelfClass);
				break;
			case 3:
				intent = new Intent(this, SingleBookAppActivity.class);
				break;
			default:
				break;
		}
		if (intent != null) {
			intent.putExtra("settings", settings);
			startActivity(intent);
		}
		finish();
	}

	/** Shows the given message in a non-cancelable dialog */
	final void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new SplashExitListener(this));
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		if (handler != null) {
			// Drops the pending delayed navigation, so leaving with Back does not launch the next
			// screen afterwards.
			handler.removeCallbacksAndMessages(null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry settings, because the calls below dereference it.
		settings = (BookSettings) getIntent().getSerializableExtra("settings");

		if (settings.isScrollHorizontal()) {
			setContentView(Layouts.shelf_splash_screen);
		} else {
			setContentView(Layouts.shelf_default_splash_screen);
		}

		imagePath = settings.getUrl();
		checkUpdates = settings.isLoaded();
		handler = new Handler(new SplashHandlerCallback(this));

		if (!imagePath.equals("")) {
			hasImagePath = true;
		}
		//	1=InitialData 2=Shelf
		startTarget = settings.getVersion();
		if (startTarget == 3) {
			openTargetActivity();

		} else {
			// && binds tighter than ||, so this proceeds when update checking is off, or when it
			// is on and isNotRooted() returns true.
			if (checkUpdates && NetworkChecker.isNotRooted() || !checkUpdates) {
				if (hasImagePath) {
					new Thread(new SplashDataLoader(this)).start();
				} else {
					handler.postDelayed(new SplashNavigator(this), 2000L);
				}
			} else {
				handler.post(new SplashDeniedNotifier(this));
			}
		}
	}

}
