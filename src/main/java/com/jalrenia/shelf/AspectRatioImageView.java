/*
 * Measures an image view so that it fills the width it is offered and takes whatever height keeps
 * the drawable's intrinsic aspect ratio. Without a drawable it measures to zero by zero.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

   public AspectRatioImageView(Context ctx) {
      super(ctx);
   }

   public AspectRatioImageView(Context ctx, AttributeSet attrs) {
      super(ctx, attrs);
   }

   public AspectRatioImageView(Context ctx, AttributeSet attrs, int defStyle) {
      super(ctx, attrs, defStyle);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      if (getDrawable() != null) {
         int fullWidth = View.MeasureSpec.getSize(widthMeasureSpec);
         // The height is ceil(intrinsicHeight × width / intrinsicWidth), and heightMeasureSpec is
         // ignored. For example, a 300×200 drawable in a 450 px width gives ceil(90000 / 300) =
         // 300.
         int newHeight = (int) Math.ceil((double) (getDrawable().getIntrinsicHeight() * fullWidth) / getDrawable().getIntrinsicWidth());
         setMeasuredDimension(fullWidth, newHeight);
      } else {
         setMeasuredDimension(0, 0);
      }
   }
}
