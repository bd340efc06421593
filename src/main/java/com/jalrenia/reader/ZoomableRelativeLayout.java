/*
 * A page container that pans and pinch-zooms its children by drawing them through a
 * translate-then-scale transform and mapping touch coordinates to match. dispatchTouchEvent maps
 * each incoming event back into unzoomed content space. onTouch, fed events from pagers, images
 * and other views, routes them to onTouchEvent and handleMultiTouch, which clamp the pan to the
 * parent's size and switch parent interception on or off. The scale detector is built with a
 * ZoomScaleListener given this layout, and scaleFactor and the pivot are read here for drawing and
 * pan limits. The page also keeps its number, size, background state and loader tasks, cancelling
 * the tasks on detach.
 */
package com.jalrenia.reader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.jalrenia.component.VerticalViewPager;
import com.jalrenia.hotspot.ImageView;
import com.jalrenia.hotspot.VerticalPager;

public class ZoomableRelativeLayout extends RelativeLayout implements View.OnTouchListener{

	private Context context;

	/**
	 * The path for this page
	 */
	String path;
	
	/**
	 * The page number, starting at 1
	 */
	private int pageNum;
	/**
	 * Current page index
	 */
	private int pageIndex;

	/**
	 * Zoom gestures handler
	 */	
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	
	/**
	 * Reference to the parent view, used to bound panning
	 */
	private View parentView;
	
	/**
	 * Used for panning
	 */
	private float lastX;
	private float lastY;
	/**
	 * Id of the pointer driving the pan; reset to 1 on up and cancel.
	 */
	private int activePointerId = 1;
	
	/**
	 * Static, so a single listener is shared by every page layout.
	 */
	public static OnMultiTapListener multiTapListener;

	/** 
	 * Zoom/Scale gesture detection
	 */
	float scaleFactor = 1.f;
	/**
	 * Zoom pivot in this layout's coordinates; dispatchDraw scales about it, and the pan limits
	 * use its fraction of the width and height.
	 */
	float pivotX;
	float pivotY;
	private int pointerCount = 0;
	/**
	 * Static: set false on every ACTION_DOWN, and while it is true both pan paths skip panning
	 * even when zoomed.
	 */
	public static boolean zoomLocked = false;
	
	/**
	 * The width of the page
	 */
	private float pageWidth = 0;
	
	/**
	 * The height of the page
	 */
	private float pageHeight = 0;

	/**
	 * Touch related scale variables
	 */
	Matrix scaleMatrix = new Matrix();
	/**
	 * Inverse of scaleMatrix, used by mapPointsToContent; within this class it is recomputed only
	 * in resetZoom.
	 */
	Matrix inverseScaleMatrix = new Matrix();

	/**
	 * Touch related translation variables
	 */
	private float translateX = 0;
	/**
	 * Current pan offset in pixels; it stays equal to the translation accumulated in
	 * translateMatrix, because each pan step adds the same dx and dy to both.
	 */
	private float translateY = 0;
	private Matrix translateMatrix = new Matrix();
	/**
	 * Inverse of translateMatrix, recomputed after each change so mapPointsToContent stays in
	 * step.
	 */
	private Matrix inverseTranslateMatrix = new Matrix();
	int reserved = 0;

	/**
	 * Reused buffer for invalidateChildInParent; only the first four slots, the dirty rectangle's
	 * corners, carry data.
	 */
	private float [] matrixPoints = new float[6];

	/**
	 * Last dispatched touch point in content coordinates, reused for each event instead of
	 * allocating a new array.
	 */
	public float [] touchPoint = new float[2];
	
	/**
	 * Reused buffer for the point that onTouchEvent maps forward through the matrices.
	 */
	private float [] touchPointScratch = new float[2];
	
	
	/**
	 * Touch state: 0 idle, 1 down, 2 panning, 3 additional pointer down
	 */
	int touchState = 0;
	
	/**
	 * Whether the page background finished loading
	 */
	private boolean pageBackgroundLoaded = false;
	
	private OnHotspotsShownListener hotspotShowListener;

	/**
	 * Background bitmap load and tile loader for this page, cancelled and dropped when the view
	 * leaves the window.
	 */
	private AsyncTask<String, ?, Bitmap> backgroundTask;
	private TileLoader regionTask;

	boolean disallowIntercept = false;
	int mode = 0;
	
	/**
	 * Flag indicating full sized background loading for this page
	 */
	boolean loadFullSize = false;
	
	float zoomLimit = 1.0f;
	
	public ZoomableRelativeLayout(Context context) {
		super(context);
		initGestures(context, null);
	}
	
	public ZoomableRelativeLayout(Context context, OnHotspotsShownListener listener) {
		super(context);
		initGestures(context, listener);
	}

	 @Override
	 protected void onAttachedToWindow() {
		 // parentView is set only here, so the pan limits that read its size need the layout
		 // attached first.
		 parentView = (View)getParent();
		 super.onAttachedToWindow();
	 }
	
	  @Override
	  protected void onDetachedFromWindow() {
		  
		  super.onDetachedFromWindow();
		  // Cancelling with interrupt and dropping the references stops loads for a page no longer
		  // on screen; tiles are cancelled before their task.
		  if (backgroundTask != null) {
			  backgroundTask.cancel(true);
		  }
		  if (regionTask != null) {
			  regionTask.cancelTiles();
			  regionTask.cancel(true);
		  }

		  backgroundTask = null;
		  regionTask = null;
	  }
	  
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After RelativeLayout's own pass, each child that is not GONE is measured again directly
		// with this layout's specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	    int count = getChildCount();
	    for (int i = 0; i < count; i++) {
	        View child = getChildAt(i);
	        if (child.getVisibility() != GONE) {
	            measureChild(child, widthMeasureSpec, heightMeasureSpec);
	        }
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// With the table of contents open, a touch only closes it; the event is consumed without
		// panning.
		if (ReaderActivity.tocVisible) {

			ReaderActivity.hideToc();

		} else {
			touchPointScratch[0] = ev.getX();
			touchPointScratch[1] = ev.getY();

			// Mapping forward through scaleMatrix and then translateMatrix undoes the content
			// mapping applied in dispatchTouchEvent, so pan deltas are measured in drawn space.
			touchPointScratch = mapTouchPoints(touchPointScratch);
			ev.setLocation(touchPointScratch[0], touchPointScratch[1]);

			final int action = ev.getActionMasked();

			 switch (action & MotionEvent.ACTION_MASK) {
			
			    case MotionEvent.ACTION_DOWN: {
			    	// A new touch pauses the page timer until ACTION_UP restarts it, and unlocks
			    	// panning.
			    	ReaderActivity.cancelPageTimer();
					zoomLocked = false;
					// Remember where we started (for dragging)
			    	touchState = 1;
			        final float x = ev.getX();
			        final float y = ev.getY();
			        lastX = x;
			        lastY = y;
			        disallowParentIntercept();
			        // Save the ID of this pointer (for dragging)
			        activePointerId = ev.getPointerId(0);
			        break;
			    }
			        
			    case MotionEvent.ACTION_MOVE: {
			        
			    	// Panning runs only while zoomed and not locked; at scale 1 the parent is
			    	// allowed to intercept and take the gesture.
			    	if (scaleFactor != 1.0f && !zoomLocked) {
						touchState = 2;
			    	    // Fetch the current touch position
			    	    final float x = ev.getX();
			            final float y = ev.getY();
			            // Calculate the distance moved
			            float dx = x - lastX;
			            float dy = y - lastY;

			            float translateDestX = translateX + dx;
			            float translateDestY = translateY + dy;
			            
			            // The pivot's fraction of the size splits the allowed pan: with scale 2,
			            // parent width 1000 and pivotX 250 of width 1000, the anchor is 0.25, so
			            // translateX is clamped to between -750 and 250.
			            float anchorPointX = (float)pivotX / getWidth();
			            
			            float anchorPointY = (float)pivotY / getHeight();
			            
			            float maxTranslateLeft =(scaleFactor - 1)* parentView.getWidth()*anchorPointX;
			            float maxTranslateRight = ((scaleFactor - 1)* parentView.getWidth())*(1 - anchorPointX);     

			            float maxTranslateUp =(scaleFactor - 1)* parentView.getHeight()*anchorPointY;;
			            float maxTranslateDown = ((scaleFactor - 1)* parentView.getHeight())*(1 - anchorPointY);     

			            translateDestX = Math.max(-maxTranslateRight, Math.min(maxTranslateLeft, translateDestX));
			            translateDestY = Math.max(-maxTranslateDown, Math.min(maxTranslateUp, translateDestY));
			            
			            // dx and dy become the movement actually applied after clamping; a zero dx
			            // means the pan hit a horizontal edge, so the parent may intercept again.
			            dx = translateDestX - translateX;
			            dy = translateDestY - translateY;
			            
			            translateX = translateDestX;
			            translateY = translateDestY;          
			            
			            if (dx != 0) {
			            	disallowParentIntercept();
			            	ReaderViewPager.blockIntercept();
			            } else {
			            	allowParentIntercept();
			            }

			            // The matrix moves by the same clamped delta, keeping it equal to
			            // translateX and translateY, and its inverse is refreshed for touch
			            // mapping.
			            translateMatrix.postTranslate(dx, dy);
			            translateMatrix.invert(inverseTranslateMatrix);
			            
			            // Remember this touch position for the next move event
			            lastX = x;
			            lastY = y;
			            invalidate();
			    	} else {
			    		allowParentIntercept();
			    	}
				
			        break;
			    }
			        
			    
			    case MotionEvent.ACTION_UP: {
			        ReaderActivity.restartPageTimer();
			    	touchState = 0;
			    	// The active pointer has ended, remove all.
			        activePointerId = 1;
			        allowParentIntercept();
			        break;
			    }
			    
			    case MotionEvent.ACTION_CANCEL: {
			    	touchState = 0;
			    	allowParentIntercept();
			    	activePointerId = 1;
			    	break;
			    }
			        
			    case MotionEvent.ACTION_POINTER_DOWN: {
			    	touchState = 3;
			        break;

			    }
			        
			    // The lifted pointer ends the pan state. newPointerIndex is 1 when index 0 lifts
			    // and 0 otherwise, so only the first two pointers are considered as a replacement.
			    case MotionEvent.ACTION_POINTER_UP: {
			    	touchState = 0;
			    	final int pointerIndex = ev.getActionIndex();
			        final int pointerId = ev.getPointerId(pointerIndex);

			        if (pointerId == activePointerId) {
			            // If activePointerId is lifted, a new pointer should be chosen as active pointer.
			            // Choose new active pointer and adjust pointers center to reduce jumping.
			            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			            lastX = ev.getX(newPointerIndex);
			            lastY = ev.getY(newPointerIndex);
			            activePointerId = ev.getPointerId(newPointerIndex);
			        }
			        break;
			    }
			}        
			
			// Scaling is fed only when ReaderActivity.zoomEnabled is set, so pinch zoom depends
			// on that flag.
			gestureDetector.onTouchEvent(ev);
			if (ReaderActivity.zoomEnabled) {
				scaleDetector.onTouchEvent(ev);
			}
		}
		// Always consumes the event, so this view keeps receiving the rest of the gesture.
		return true;

	}
	
	public void initGestures(Context context, OnHotspotsShownListener listener) {
		
	    // Both gesture listeners are handed this layout, and both constructors run this setup.
	    gestureDetector = new GestureDetector(context,
	            new TapCountGestureListener(this));
	    
	    scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		
		translateMatrix.setTranslate(0, 0);
		scaleMatrix.setScale(1, 1);
		
		this.hotspotShowListener = listener;
		multiTapListener = multiTapListener;
		// The static touchListener is overwritten by each new layout, so it refers to the most
		// recently built page.
		HotspotPageBuilder.touchListener = this;
		this.context = context;
	}
		
	
	public boolean isPageBackgroundLoaded() {
		return pageBackgroundLoaded;
	}
	
	/**
	 * Maps the points in place through scale and then translation, and returns the same array.
	 */
	public float [] mapTouchPoints(float [] points) {
		
		scaleMatrix.mapPoints(points);
		translateMatrix.mapPoints(points);
		
		return points;
	}
	
	/**
	 * Pre-translating by the negated offset cancels the accumulated pan exactly: with translateX
	 * 120, the matrix moves by -120 and ends at zero.
	 */
	public void resetTranslation() {
		// undo translation before scaling down
	    translateMatrix.preTranslate(-translateX, -translateY);
	    translateMatrix.invert(inverseTranslateMatrix);

	    translateX = 0;
	    translateY = 0;
	}

	/**
	 * Inverse of mapTouchPoints: removes the pan first and then the scale, turning screen points
	 * into content points in place.
	 */
	public float [] mapPointsToContent(float [] points) {
		inverseTranslateMatrix.mapPoints(points);
		inverseScaleMatrix.mapPoints(points);
		return points;
	}
	
	public boolean isLoadFullSize() {
		return loadFullSize;
	}

	public void recycleTiles() {
		// Tiles sit in rows under the view tagged "table"; each row child must be an android
		// ImageView, or the cast throws.
		PageTableLayout tableLayout = (PageTableLayout) findViewWithTag("table");
		if (tableLayout != null) {
			int count = tableLayout.getChildCount();
			for (int c = 0; c < count; c++) {
				ViewGroup rowLayout = (ViewGroup) tableLayout.getChildAt(c);
				for (int r = 0; r < count; r++) {
					android.widget.ImageView child = (android.widget.ImageView)rowLayout.getChildAt(r);
					// Dropping bitmaps and drawing caches releases the tile images; loadFullSize
					// then reports that no full-size tiles are loaded.
					child.setImageBitmap(null);
					child.destroyDrawingCache();
				}
			}
		}
		
		this.setLoadFullSize(false);
	}

	public boolean isZoomed() {
		// An exact comparison works after a reset because resetZoom stores exactly 1.0f.
		return scaleFactor != 1.0f;
	}

	public void resetZoom() {
		scaleFactor = 1.0f;
		scaleMatrix.reset();
		// The identity's inverse is recomputed so that content mapping also drops the zoom; the
		// translation is reset next, then the view redraws.
		scaleMatrix.invert(inverseScaleMatrix);
		resetTranslation();
		invalidate();
	}

	/** Back to the fitted page: the high-resolution tiles are dropped. */
	public void reloadPage() {
		cancelRegionTask();
		recycleTiles();
	}

	public boolean hasHotspots() {
		// A hotspot layer is recognised only by its "hotspot" tag.
		return findViewWithTag("hotspot") != null;
	}
	
	/**
	 * Routes a touch by the type of its source view; the return value tells the caller whether it
	 * was consumed. context must be an Activity for the cast below.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ViewGroup contentView = (ViewGroup)((Activity)context).findViewById(android.R.id.content);
		ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
		
		// For a vertical pager, the event goes to the pager's parent instead and is left
		// unconsumed.
		if (v instanceof VerticalViewPager) {
			((View)v.getParent()).onTouchEvent(ev);
			updateInterceptMode(ev);
			return false;
		} else if (v instanceof ViewPager) {
			v.onTouchEvent(ev);
			this.onTouchEvent(ev);
			updateInterceptMode(ev);
			return false;
		} else if (v instanceof ImageView) {
			// ImageView here is com.jalrenia.hotspot.ImageView; touches on it are handled by this
			// layout and consumed.
			this.onTouchEvent(ev);
			updateInterceptMode(ev);
			return true;
		} else {
			
			// Any other view gets the event itself, then this layout's handling and the
			// raw-coordinate pan in handleMultiTouch, whose result is returned.
			v.onTouchEvent(ev);
			this.onTouchEvent(ev);
			boolean handled = handleMultiTouch(ev);
			updateInterceptMode(ev);
			return handled;
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn scaled about the pivot and then shifted by the pan: with scale 2,
		// pivot (100,100) and pan (30,0), a child point at (150,100) lands at (230,100).
		canvas.save();

		canvas.translate(translateX, translateY);
		canvas.scale(scaleFactor, scaleFactor, pivotX, pivotY);

		super.dispatchDraw(canvas);

		canvas.restore();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

			// Each incoming event is moved into unzoomed content coordinates before it reaches the
			// children, so their positions match what is drawn.
			touchPoint[0] = ev.getX();
			touchPoint[1] = ev.getY();

			touchPoint = mapPointsToContent(touchPoint);
			ev.setLocation(touchPoint[0], touchPoint[1]);

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Pans with raw screen coordinates and counts pointers; returns false on up and pointer-up and
	 * true otherwise.
	 */
	private boolean handleMultiTouch(MotionEvent ev) {
		final int action = ev.getActionMasked();

	    switch (action & MotionEvent.ACTION_MASK) {
	    
	    case MotionEvent.ACTION_CANCEL: {
	    	allowParentIntercept();
	    	pointerCount = 0;
	    	final int count = ev.getPointerCount();
	    	activePointerId = ev.getPointerId(ev.getActionIndex());
	    	final int pointerIndex = ev.findPointerIndex(activePointerId);
	    	if (pointerIndex > -1 && pointerIndex < count) {
	    		allowParentIntercept();
	    	}
	    	break;	
	    }
	    
	    // ACTION_DOWN falls through POINTER_DOWN into MOVE, so a first finger adds 2 to
	    // pointerCount and runs the pan step at once with zero movement.
	    case MotionEvent.ACTION_DOWN: {
	    		pointerCount++;
	    	    // Remember where we started (for dragging)
	    	    disallowParentIntercept();

			        final float x = ev.getRawX();
			        final float y = ev.getRawY();
			        lastX = x;
			        lastY = y;
			        // Save the ID of this pointer (for dragging)
			        activePointerId = ev.getPointerId(0);
			        // falls through
	    	}
	    
	    case MotionEvent.ACTION_POINTER_DOWN: {
	    	disallowParentIntercept();
	    	pointerCount++;
	    	activePointerId = ev.getPointerId(ev.getActionIndex());
	    	// falls through
	    }
	        
	    case MotionEvent.ACTION_MOVE: {
	    	
	    	// The same clamped pan as in onTouchEvent, but measured with getRawX and getRawY.
	    	if (scaleFactor != 1.0f && !zoomLocked) {
	    	    // Fetch the current raw touch position
	    	    final float x = ev.getRawX();
	            final float y = ev.getRawY();
	            // Calculate the distance moved
	            float dx = x - lastX;
	            float dy = y - lastY;
	            
	            float translateDestX = translateX + dx;
	            float translateDestY = translateY + dy;
	            
	            float anchorPointX = (float)pivotX / getWidth();
	            float anchorPointY = (float)pivotY / getHeight();
	            
	            float maxTranslateLeft =(scaleFactor-1)* parentView.getWidth()*anchorPointX;
	            float maxTranslateRight = ((scaleFactor - 1)* parentView.getWidth())*(1 - anchorPointX);     

	            float maxTranslateUp =(scaleFactor-1)* parentView.getHeight()*anchorPointY;;
	            float maxTranslateDown = ((scaleFactor-1)* parentView.getHeight())*(1 - anchorPointY);     

	            translateDestX = Math.max(-maxTranslateRight, Math.min(maxTranslateLeft, translateDestX));               
	            translateDestY = Math.max(-maxTranslateDown, Math.min(maxTranslateUp, translateDestY));  
	            
	            dx = translateDestX - translateX;
	            dy = translateDestY - translateY;
	            
	            translateX = translateDestX;
	            translateY = translateDestY;           



	            
	            if (dx != 0) {
	            	disallowParentIntercept();
	            	ReaderViewPager.blockIntercept();
	            } else {
	            	
	            	allowParentIntercept();
	            }

	            translateMatrix.postTranslate(dx, dy);
	            translateMatrix.invert(inverseTranslateMatrix);
	            
	            // Remember this touch position for the next move event
	            lastX = x;
	            lastY = y;
	            invalidate();
	    	} else {
	    		
	    		allowParentIntercept();
	    	}
		
	        break;
	    }
	        
	        
	        
	    case MotionEvent.ACTION_UP: {
	    	// The active pointer has ended, remove all.
	        pointerCount = 0;
	        allowParentIntercept();
	        activePointerId = 1;
	        return false;
	    }
	        
	    case MotionEvent.ACTION_POINTER_UP:
	    {
	        // With one pointer fewer, switchPointer picks a replacement if the tracked pointer
	        // lifted.
	        pointerCount--;
	        allowParentIntercept();
	        switchPointer(ev);
	        
	        return false;                              
	    }       
	    
	    }
	
		return true;
	}

	private void updateInterceptMode(MotionEvent ev) {
		// Two or more pointers with zoom enabled set the static pager and image flags and feed
		// both detectors the event moved to raw coordinates; fewer pointers clear the flags.
		if (ev.getPointerCount() >= 2) {
			if (ReaderActivity.zoomEnabled) {
				VerticalPager.enabled = true;
				ImageView.debugTouch = true;
				ev.setLocation(ev.getRawX(), ev.getRawY());
				gestureDetector.onTouchEvent(ev);
				scaleDetector.onTouchEvent(ev);
			}
		} else {
			VerticalPager.enabled = false;
			ImageView.debugTouch = false;
		}

	}

	private void switchPointer(MotionEvent ev) {
		
		// Extracts the action index with the mask and shift, which gives the same value as
		// getActionIndex.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            
        	// If activePointerId is lifted, a new pointer should be chosen as active pointer.
            // Choose new active pointer and adjust pointers center to reduce jumping.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastX = ev.getRawX();
            lastY = ev.getRawY();
            activePointerId = ev.getPointerId(newPointerIndex);
        }
	}

	private void disallowParentIntercept() {
		// getParent must be non-null here, so interception can only be changed while the layout is
		// attached.
		getParent().requestDisallowInterceptTouchEvent(true);
	}
	
	private void allowParentIntercept() {
		getParent().requestDisallowInterceptTouchEvent(false);
	}
	
	public void showHotspots() {
		RelativeLayout hotspotTable = (RelativeLayout) findViewWithTag("hotspot");
		if (hotspotTable != null) {
			hotspotTable.setVisibility(View.VISIBLE);
		}
		
		if (hotspotShowListener != null) {
			// The listener is notified even when no hotspot layer exists.
			hotspotShowListener.onHotspotsShown(pageNum, pageIndex);
		}
	}
	
	public void cancelRegionTask() {
		if (regionTask != null) {
			// Tiles are cancelled before the task, and the reference is cleared even when no task
			// was set.
			regionTask.cancelTiles();
			regionTask.cancel(true);
		}
		
		regionTask = null;
	}
	
	public OnHotspotsShownListener getHotspotShowListener() {
		return hotspotShowListener;
	}

	public float getPageHeight() {
		return pageHeight;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageNum() {
		return pageNum;
	}

	public float getPageWidth() {
		return pageWidth;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	@Override
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
		
		// The dirty rectangle's corners are mapped through zoom and pan, so the parent repaints
		// the area where the child is actually drawn.
		matrixPoints[0] = dirty.left;
		matrixPoints[1] = dirty.top;
		matrixPoints[2] = dirty.right;
		matrixPoints[3] = dirty.bottom;
		
		matrixPoints = mapTouchPoints(matrixPoints);
		
		dirty.set(Math.round(matrixPoints[0]), Math.round(matrixPoints[1]), Math.round(matrixPoints[2]), Math.round(matrixPoints[3]));
		// The int offsets are multiplied by the float scale and truncated: with scale 1.5, an
		// offset of 15 becomes 22.
		location[0] *= scaleFactor;
		location[1] *= scaleFactor;
		
		return super.invalidateChildInParent(location, dirty);
	}
	
	public void setBackgroundTask(AsyncTask<String, ?, Bitmap> task) {
		backgroundTask = task;
	}

	public void setHotspotShowListener(OnHotspotsShownListener hotspotShowListener) {
		this.hotspotShowListener = hotspotShowListener;
	}

	public void setLoadFullSize(boolean loadFullSize) {
		this.loadFullSize = loadFullSize;
	}
	
	public void setLoadPageBackgroundFinished(boolean loadPageBackgroundFinished) {
		this.pageBackgroundLoaded = loadPageBackgroundFinished;
	}

	public void setPageHeight(float pageHeight) {
		this.pageHeight = pageHeight;
	}

	public void setPageIndex(int pageIdx) {
		this.pageIndex = pageIdx;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageWidth(float pageWidth) {
		this.pageWidth = pageWidth;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRegionTask(TileLoader regionTask) {
		this.regionTask = regionTask;
	}

	public void setScaleFactor(float scaleFactor) {
		// Only stores the value: dispatchDraw uses it on the next redraw, but scaleMatrix and its
		// inverse are not changed here.
		this.scaleFactor = scaleFactor;
	}
	
	
	
}
