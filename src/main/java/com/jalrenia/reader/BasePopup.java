/*
 * Wraps a PopupWindow for subclasses: they pass a view to setContentView and then call show, which
 * sets a background, wrap-content size, touch and focus flags, and dismissal on outside touches. A
 * PopupTouchListener is attached when the popup is built, so a touch outside the window closes it.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {    
	protected PopupWindow popupWindow;
	protected View contentView;
	protected Context context;
	protected Drawable background = null;
	protected WindowManager windowManager; 

	public BasePopup(Context context) { 
	    this.context = context;
	    popupWindow = new PopupWindow(context); 
	    popupWindow.setTouchInterceptor(new PopupTouchListener(this)); 
	    windowManager = (WindowManager) 
	        context.getSystemService(Context.WINDOW_SERVICE); 
	}
         
	protected void show() { 
	    if(contentView == null) { 
	        // show needs setContentView to have run first; otherwise it fails here before changing
	        // the window.
	        throw new IllegalStateException("setContentView was not called with a view to display."); 
	    } 
	    if(background == null) { 
	        // With no background given, an empty BitmapDrawable is set instead.
	        popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
	    } else { 
	        popupWindow.setBackgroundDrawable(background); 
	    } 
	    popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT); 
	    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT); 
	    popupWindow.setTouchable(true); 
	    popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setContentView(contentView);
	}

	public void setContentView(View contentView) { 
	    this.contentView = contentView; 
	    popupWindow.setContentView(contentView);
	}

	/**
	 * Hook for subclasses; it does nothing here, and nothing in this class calls it.
	 */
	protected void onDismiss() {}; 

	public void dismiss() { 
	    popupWindow.dismiss();
	} 
}
