/*
 * Pinch-zoom listener that writes the scale, pivot and matrices straight into a
 * ZoomableRelativeLayout's fields. Each scale step multiplies the running factor, clamps it to
 * 1–3, rebuilds scaleMatrix and its inverse about the pivot, and redraws. At a factor of 1 the
 * translation is reset. When a gesture ends, a TileLoader starts once for the "table" and
 * "overlay" children, unless memory is low.
 */
package com.jalrenia.reader;

import android.view.ScaleGestureDetector;
import android.widget.ImageView;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomableRelativeLayout layout;

    ZoomScaleListener(ZoomableRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        layout.scaleFactor *= detector.getScaleFactor();
        if (detector.isInProgress()) {
            layout.pivotX = detector.getFocusX();
            layout.pivotY = detector.getFocusY();
        }
        // Clamp example: a factor of 2.5 times a step of 1.5 gives 3.75, which is held at 3.0;
        // anything below 1 becomes 1.
        layout.scaleFactor = Math.max(1.0f,
                Math.min(layout.scaleFactor, 3.0f));
        layout.scaleMatrix.setScale(layout.scaleFactor, layout.scaleFactor,
                layout.pivotX, layout.pivotY);
        layout.scaleMatrix.invert(layout.inverseScaleMatrix);
        if (layout.scaleFactor == 1.0f) {
            layout.resetTranslation();
        }
        layout.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // Setting loadFullSize after starting the loader keeps later gesture ends from starting a
        // second one.
        if (!layout.loadFullSize && !ReaderActivity.lowMemory) {
            TileLoader loader = new TileLoader((PageTableLayout) layout.findViewWithTag("table"),
                    (ImageView) layout.findViewWithTag("overlay"));
            loader.execute(layout.path);
            layout.setRegionTask(loader);
            layout.setLoadFullSize(true);
        }
    }
}
