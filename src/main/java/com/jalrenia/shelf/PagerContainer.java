package com.jalrenia.shelf;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This is a container which contains View pagers. Its main purpose is to let a
 * ViewPager slide beyond its parents bounds
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

   /** The ViewPager which is inside this container */
   private ViewPager viewPager;

   /** Whether the ViewPager is currently being dragged or settling */
   boolean scrolling = false;

   /** Center point of this container */
   private Point viewCenter = new Point();

   /** Point of the last down event */
   private Point touchOrigin = new Point();

   /**
    * Default public constructor
    * 
    * @param context
    */
   public PagerContainer(Context context) {
      super(context);
      init();
   }

   /**
    * Default public constructor
    * 
    * @param context
    */
   public PagerContainer(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   /**
    * Default public constructor
    * 
    * @param context
    */
   public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init();
   }

   /**
    * Initialize this container
    */
   private void init() {
      // Unclipped children let neighbouring pages show outside the pager's own bounds.
      setClipChildren(false);
      // Software rendering is required for the unclipped children to draw correctly.
      setLayerType(LAYER_TYPE_SOFTWARE, null);
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int
    * , float, int)
    */
   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Empty body, so page scrolling currently has no effect.
      if (scrolling) {
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
    * (int )
    */
   @Override
   public void onPageSelected(int position) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.support.v4.view.ViewPager.OnPageChangeListener#
    * onPageScrollStateChanged(int )
    */
   @Override
   public void onPageScrollStateChanged(int state) {
      scrolling = (state != ViewPager.SCROLL_STATE_IDLE);
   }

   /**
    * Retrieve internal ViewPager
    * 
    * @return ViewPager object contained inside this
    *         PagerContainer
    */
   public ViewPager getViewPager() {
      return viewPager;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.view.ViewGroup#onFinishInflate()
    */
   @Override
   protected void onFinishInflate() {
      try {
         // The first child must be the pager; a non-pager child or a missing child ends up in the
         // exception below.
         viewPager = (ViewPager) getChildAt(0);
         viewPager.setOnPageChangeListener(this);
      } catch (Exception e) {
         throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
      }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      // The centre is used to move touches that land outside the pager onto it.
      viewCenter.x = w / 2;
      viewCenter.y = h / 2;
   }

   /*
    * (non-Javadoc)
    * 
    * @see android.view.View#onTouchEvent(android.view.MotionEvent
    * )
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            touchOrigin.x = (int) event.getX();
            touchOrigin.y = (int) event.getY();
            break;

         default:
            break;
      }

      // Every event is shifted by the same offset, which moves the down point to the container's
      // centre, so a whole gesture stays consistent while it is passed to the pager.
      event.offsetLocation(viewCenter.x - touchOrigin.x, viewCenter.y - touchOrigin.y);
      return viewPager.dispatchTouchEvent(event);
   }
}
