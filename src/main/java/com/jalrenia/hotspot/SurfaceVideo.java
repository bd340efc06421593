/*
 * A SurfaceView that scales and then shifts its drawing by values set from outside. The setters do
 * not invalidate, so new values take effect on the next draw.
 */
package com.jalrenia.hotspot;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceVideo extends SurfaceView {

	private float translateX = 0.0f;
	private float translateY = 0.0f;
	private float scale = 1.0f;

	public SurfaceVideo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SurfaceVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurfaceVideo(Context context) {
		super(context);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		canvas.scale(scale, scale);
		// Translation is applied after scaling, so it is in scaled units: scale 2 with translate
		// (10, 5) moves content by 20 and 10 pixels.
		canvas.translate(translateX, translateY);
		super.onDraw(canvas);
		canvas.restore();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setTranslate(float translateX, float translateY) {
		this.translateX = translateX;
		this.translateY = translateY;

	}
}
