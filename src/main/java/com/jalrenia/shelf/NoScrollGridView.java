/*
 * A grid that, when its layout height is wrap_content, measures tall enough for all of its rows
 * instead of a scrolling viewport. Any other height is measured as usual.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

   public NoScrollGridView(Context context) {
      super(context);
   }

   public NoScrollGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int hSpec;
      if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
         // A huge AT_MOST bound lets GridView add up every row. The shift by 2 keeps the size
         // within the bits a MeasureSpec can hold, because its top two bits store the mode.
         hSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
      } else {
         hSpec = heightMeasureSpec;
      }
      super.onMeasure(widthMeasureSpec, hSpec);
   }
}
