// Stand-in for the HListView library's HListView: a horizontal, scrollable row of all its adapter's item views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public class HListView extends AdapterView<ListAdapter> {
	private final OverScroller scroller;
	private final GestureDetector gestures;
	private ListAdapter adapter;
	private int contentWidth;
	private int pendingPosition = -1;
	private int pendingOffset;
	private int pendingDuration;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						return performItemClick(child, i, adapter.getItemId(i));
					}
				}
				return false;
			}
		});
	}

	/** Shows one item view for each of the adapter's items, left to right. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, this);
				LayoutParams lp = item.getLayoutParams();
				addViewInLayout(item, i, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		scrollTo(0, 0);
		requestLayout();
		invalidate();
	}

	/** Scrolls so that the item at position starts offset px from the left edge, over duration ms. */
	public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
		if (position < 0 || position >= getChildCount()) return;
		if (isLayoutRequested() || getWidth() == 0) {
			pendingPosition = position;
			pendingOffset = offset;
			pendingDuration = duration;
		} else {
			scrollToItem(position, offset, duration);
		}
	}

	private void scrollToItem(int position, int offset, int duration) {
		int target = clamp(getChildAt(position).getLeft() - offset);
		scroller.forceFinished(true);
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, duration);
		postInvalidateOnAnimation();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int childWidth = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x + getPaddingRight();
		scrollTo(clamp(getScrollX()), 0);
		if (pendingPosition >= 0 && pendingPosition < getChildCount()) scrollToItem(pendingPosition, pendingOffset, pendingDuration);
		pendingPosition = -1;
	}

	private int maxScroll() {
		return Math.max(0, contentWidth - getWidth());
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(clamp(scroller.getCurrX()), 0);
			postInvalidateOnAnimation();
		}
	}

	/** The list takes every touch: a drag scrolls it, a tap reports the item under it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		return gestures.onTouchEvent(ev);
	}
}
