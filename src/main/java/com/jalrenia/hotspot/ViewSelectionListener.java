package com.jalrenia.hotspot;

import android.view.View;

/**
 * Listener to be notified when a view is being selected.
 * 
 */
public interface ViewSelectionListener {
	/**
	 * Called when the given view is selected.
	 * 
	 * @param currentView The selected view.
	 */
	public void onViewSelected(View currentView);
}
