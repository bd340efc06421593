// Stand-in for the SlidingMenu library's SlidingActivity: an Activity whose content sits on a SlidingMenu.
package com.slidingmenu2.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu2.lib.SlidingMenu;

public class SlidingActivity extends Activity {
	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	/** Sets the view that lies behind the content and shows when the content slides aside. */
	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	/** Whether the action bar slides with the content; takes effect when the menu is put in place after onCreate. */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	/**
	 * The content set in onCreate stays in the window until now, so findViewById works there; here it moves onto
	 * the menu (with the action bar when that slides too).
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		SlidingMenu menu = getSlidingMenu();
		// No menu view is required; the library throws IllegalStateException without one.
		if (menu.getParent() != null) return;
		ViewGroup host = (ViewGroup) (slidingActionBarEnabled ? getWindow().getDecorView() : findViewById(android.R.id.content));
		View content = host.getChildAt(0);
		if (content != null) {
			host.removeView(content);
			menu.setContent(content);
		}
		host.addView(menu, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
