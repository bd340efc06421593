package com.jalrenia.reader;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ZoomPanTouchListener implements View.OnTouchListener{

	// touch modes
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	ZoomPanState zoomHelper;
	GestureDetector gestureDetector;
	OnSingleTapListener listener;
	
	// the default mode that we're in
	int mode = NONE; 

	// these PointF objects are used to record the point(s) the user is touching
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	float scale = 1.0f;
	
	public ZoomPanTouchListener(Context context,
			ViewGroup container, View view, int adapterPosition, OnSingleTapListener l) {
		zoomHelper = new ZoomPanState(this,container, view, adapterPosition);
		this.gestureDetector = new GestureDetector(context,new SingleTapGestureListener(this));
		this.listener = l;
	}
	
	/**
	 * Distance in pixels between the first two pointers; there must be at least two.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/*
	 * sets point to the midpoint of the two fingers currently pressed
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While zoomed in, the parent is kept from intercepting, so panning is not taken as
		// paging.
		if(this.zoomHelper.scale != 1.f)
		{
			zoomHelper.container.getParent().requestDisallowInterceptTouchEvent(true);
		}		
		gestureDetector.onTouchEvent(event);
		/*
		 * these switch cases handle touch events, calling all the methods that
		 * we've created
		 */
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.lastPoint.set(event.getX(), event.getY());
			mode = DRAG;

			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				zoomHelper.pan(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
				lastPoint.set(event.getX(), event.getY());			
			}
			else if (mode == ZOOM) {
						// this.scale holds the previous finger spacing, so tScale is the change
						// since the last move, e.g. 220/200 gives 1.1.
						float newDist = spacing(event);
					// Spacings of 10 px or less are ignored so nearly touching fingers do not
					// cause wild jumps.
					if (newDist > 10f) {
							float tScale = newDist / this.scale;
							this.scale = newDist;
							zoomHelper.zoom(tScale, this.startPoint);
					
						}
			}
			break;
			
		case MotionEvent.ACTION_UP:			
		// Lifting any finger ends the gesture; the rest of a pinch does not go back to dragging.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;			
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			//calculates the distance between the two points where our fingers are pressed
			this.scale = spacing(event);
			// tells the system that a zoom has started
			if (this.scale > 10f) {
				midPoint(this.startPoint, event);
				mode = ZOOM;
			}
			break;

		}
		// Always consumes the event so the gesture and tap detectors see the whole sequence.
		return true;
	}

}
