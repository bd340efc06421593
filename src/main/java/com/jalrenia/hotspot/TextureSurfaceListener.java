package com.jalrenia.hotspot;

import android.graphics.SurfaceTexture;

/**
 * Listener to be notified about changes on the output Surface.
 * 
 */
public interface TextureSurfaceListener {
	/**
	 * Called when the output surface is gone and rendering must stop.
	 */
	public void onSurfaceDestroyed();
	public void onSurfaceAvailable(SurfaceTexture surface);
}
