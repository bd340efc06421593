/*
 * Reads the book's configuration from app resources into one BookSettings, may switch the splash
 * screen's shelf class, then starts SplashScreenActivity with the settings as the "settings" extra
 * and finishes. All of this runs once in onCreate. The settings must be complete, and the static
 * SplashScreenActivity.shelfClass set, before the Intent is sent.
 */
package com.jalrenia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.jalrenia.config.BookSettings;
import com.jalrenia.shelf.Shelf3Activity;
import com.jalrenia.shelf.SplashScreenActivity;

/**
 * The app's start: builds the app's BookSettings from res/values/settings.xml, hands it to the
 * splash screen as "settings" and finishes.
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		// The book name and the start_target integer go to the constructor. Every later value
		// comes from one string, boolean or integer resource through a setter.
		BookSettings settings = new BookSettings(res.getString(R.string.book_name), res.getInteger(R.integer.start_target));
		settings.setListUrl(res.getString(R.string.list_url));
		settings.setIssueUrl(res.getString(R.string.issue_url));
		settings.setSearchUrl(res.getString(R.string.search_url));
		settings.setSaveTokenUrl(res.getString(R.string.save_token_url));
		settings.setUrl(res.getString(R.string.device_list_url));
		settings.setLoaded(res.getBoolean(R.bool.root_check));
		settings.setScrollHorizontal(res.getBoolean(R.bool.splash_horizontal));
		settings.setFlurryEnabled(res.getBoolean(R.bool.flurry_enabled));
		settings.setShowBanner(res.getBoolean(R.bool.show_banner));
		settings.setAnimateBanner(res.getBoolean(R.bool.animate_banner));
		settings.setShowBackground(res.getBoolean(R.bool.show_background));
		settings.setAnimateBackground(res.getBoolean(R.bool.animate_background));
		settings.setUseSlidingMenu(res.getBoolean(R.bool.use_sliding_menu));
		settings.setShowCategories(res.getBoolean(R.bool.show_categories));
		settings.setSyncEnabled(res.getBoolean(R.bool.sync_enabled));
		settings.setSearchMode(res.getBoolean(R.bool.search_mode));
		settings.setPushEnabled(res.getBoolean(R.bool.push_enabled));
		settings.setShowPageNumbers(res.getBoolean(R.bool.show_page_numbers));
		settings.setReaderOptionEnabled(res.getBoolean(R.bool.reader_option_enabled));
		settings.setReaderExtraEnabled(res.getBoolean(R.bool.reader_extra_enabled));
		settings.setMenuWidth(res.getInteger(R.integer.menu_width));

		// The static shelfClass is replaced only when pager_shelf is true. Otherwise it keeps
		// whatever value it already holds.
		if (res.getBoolean(R.bool.pager_shelf)) SplashScreenActivity.shelfClass = Shelf3Activity.class;

		// The settings travel as an Intent extra, so BookSettings must be a type putExtra accepts.
		// finish() then removes the launcher, so Back from the splash screen does not come back
		// here.
		startActivity(new Intent(this, SplashScreenActivity.class).putExtra("settings", settings));
		finish();
	}
}
