// Stand-in for the SlidingMenu library's SlidingMenu: a menu view behind the content, shown by sliding the content aside.
package com.slidingmenu2.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** A drag that starts within this many dp of the content's left edge may move it (TOUCHMODE_MARGIN). */
	private static final int MARGIN_DP = 48;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int margin;
	private int behindWidth;
	private float behindScrollScale = 1;
	private boolean fadeEnabled;
	private float fadeDegree;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int touchModeBehind = TOUCHMODE_MARGIN;
	private boolean selectorEnabled;
	private Drawable shadow;
	private int shadowWidth;
	/** How far the content is slid aside, in px: 0 when the menu is hidden, the menu's width when it shows. */
	private float offset;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private float downY;
	private float downOffset;
	private VelocityTracker velocity;
	private ValueAnimator animator;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fadePaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
	}

	/** Puts the view that slides aside (the activity's content). */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	/** Puts the view that the content uncovers. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/** 0 keeps the menu still while the content slides; 1 moves it along with the content. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyOffset();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/** How dark the menu is (0 to 1) while it is still covered. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setTouchModeBehind(int mode) {
		touchModeBehind = mode;
	}

	/** The selector marks a selected menu view; the app gives it no drawable, so nothing is drawn. */
	public void setSelectorEnabled(boolean enabled) {
		// Only stored: this stub never draws a selector, unlike the library.
		selectorEnabled = enabled;
	}

	public void setShadowDrawable(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Whether the menu is showing. */
	public boolean isMenuShowing() {
		return offset > 0;
	}

	/** Shows the content again, sliding the menu out of sight. */
	public void showContent() {
		slideTo(0);
	}

	private int menuWidth() {
		return behindWidth > 0 ? Math.min(behindWidth, getWidth()) : getWidth();
	}

	private void slideTo(float target) {
		if (animator != null) animator.cancel();
		if (getWidth() == 0 || target == offset) {
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(float value) {
		offset = Math.max(0, Math.min(value, menuWidth()));
		applyOffset();
	}

	private void applyOffset() {
		above.setTranslationX(offset);
		behind.setTranslationX((offset - menuWidth()) * behindScrollScale);
		behind.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (offset > 0) setOffset(menuWidth());
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == above && shadow != null && shadowWidth > 0 && offset > 0) {
			shadow.setBounds((int) offset - shadowWidth, 0, (int) offset, getHeight());
			shadow.draw(canvas);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && fadeEnabled && fadeDegree > 0 && offset > 0) {
			fadePaint.setAlpha((int) (255 * fadeDegree * (1 - offset / menuWidth())));
			canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
		}
		return more;
	}

	/** Whether a touch that starts at x may move the content, by the touch modes. */
	private boolean canDragFrom(float x) {
		if (!isMenuShowing()) {
			return touchModeAbove == TOUCHMODE_FULLSCREEN || (touchModeAbove == TOUCHMODE_MARGIN && x < margin);
		}
		return x >= offset || touchModeBehind == TOUCHMODE_FULLSCREEN;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			// While the menu shows, the uncovered part of the content takes no touches: a tap there closes the menu.
			return isMenuShowing() && ev.getX() >= offset;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !dragging) checkDrag(ev);
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			return tracking || isMenuShowing();
		case MotionEvent.ACTION_MOVE:
			if (!tracking) return false;
			velocity.addMovement(ev);
			if (!dragging) checkDrag(ev);
			if (dragging) setOffset(downOffset + ev.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocity.addMovement(ev);
				velocity.computeCurrentVelocity(1000);
				float v = velocity.getXVelocity();
				boolean open = Math.abs(v) > 1000 ? v > 0 : offset > menuWidth() / 2f;
				slideTo(open ? menuWidth() : 0);
			} else if (isMenuShowing() && ev.getX() >= offset) {
				showContent();
			}
			stopTracking();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) slideTo(offset > menuWidth() / 2f ? menuWidth() : 0);
			stopTracking();
			return true;
		default:
			return true;
		}
	}

	private void startTracking(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downOffset = offset;
		dragging = false;
		tracking = canDragFrom(downX);
		if (velocity != null) velocity.recycle();
		velocity = VelocityTracker.obtain();
		velocity.addMovement(ev);
	}

	private void checkDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			downX = ev.getX();
			if (animator != null) animator.cancel();
			downOffset = offset;
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void stopTracking() {
		tracking = false;
		dragging = false;
		if (velocity != null) {
			velocity.recycle();
			velocity = null;
		}
	}
}
