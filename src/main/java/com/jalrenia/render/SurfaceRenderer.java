package com.jalrenia.render;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.jalrenia.hotspot.TextureSurfaceListener;

/**
 * Video renderer without a GL pass of its own: the player draws straight into
 * the TextureView's SurfaceTexture, which is handed on to the listener as the output surface.
 */
public class SurfaceRenderer {
	private final SurfaceTexture outputTexture;
	private final TextureSurfaceListener listener;

	public SurfaceRenderer(Context context, SurfaceTexture outputTexture, int width, int height,
			TextureSurfaceListener listener) {
		this.outputTexture = outputTexture;
		this.listener = listener;
		// The listener receives the surface from inside the constructor, before the renderer is
		// returned to the caller.
		listener.onSurfaceAvailable(outputTexture);
	}

	/** Ends output: the listener is told and the SurfaceTexture, which the TextureView keeps, is released. */
	public void release() {
		// The listener is told first so that it stops using the surface before the surface is
		// released.
		listener.onSurfaceDestroyed();
		outputTexture.release();
	}
}
