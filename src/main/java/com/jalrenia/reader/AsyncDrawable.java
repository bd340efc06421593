/*
 * Placeholder BitmapDrawable that keeps only a weak reference to the ScaledImageLoadTask filling
 * its ImageView, so a later load can find that task and cancel it.
 */
package com.jalrenia.reader;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class AsyncDrawable extends BitmapDrawable {
    private final WeakReference<ScaledImageLoadTask> taskRef;

    public AsyncDrawable( ScaledImageLoadTask task) {
        taskRef = new WeakReference<ScaledImageLoadTask>(task);
    }

    public ScaledImageLoadTask getTask() {
        return taskRef.get();
    }
}
