/*
 * Holds a TileLoader only through a weak reference, so getTask returns null when none was set or
 * the loader was collected. On detach from the window, a loader that is still alive gets
 * cancel(true) before the base detach runs.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class PageTableLayout extends LinearLayout {

	private WeakReference<TileLoader> task;
	private String taskTag;
public PageTableLayout(Context context) {
		super(context);
	}
public TileLoader getTask() {
	if(task !=null){
		return task.get();
	}
	return null;
	 
}
@Override
protected void onDetachedFromWindow() {
	if(task !=null){
		TileLoader taskRef = task.get();
		if(taskRef != null){
			taskRef.cancel(true);
		}
	}	 
	super.onDetachedFromWindow( );
}
public void setTask(TileLoader task, String taskTag) {
	this.task = new WeakReference<TileLoader>(task);
	this.taskTag= taskTag;
}
}
