/*
 * Vertical popup menu built from one inflated layout, with one inflated row per added item.
 * addItem appends a row and wires a MenuItemClickListener carrying its position and id. showAt
 * measures the menu, places it beside the anchor view on whichever side has more room, caps the
 * scroller height when space runs short and shows the popup window. itemClicked, set by row clicks
 * and reset on each show, decides whether onDismiss notifies the dismiss listener.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.Styles;
import com.jalrenia.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends BasePopup implements PopupWindow.OnDismissListener {
	private List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
	private LayoutInflater inflater = null;
	private ViewGroup tracksLayout;
	private ScrollView scroller;
	private boolean visible = false;
	private int widthHint;
	/**
	 * Zero means not yet measured; the first showAt caches the measured width and later calls
	 * reuse it.
	 */
	private int menuWidth = 0;
	private int animationType;
	/**
	 * Index at which the next row view is inserted into the tracks layout; it grows in step with
	 * itemCount.
	 */
	private int childCount;
	/**
	 * Position handed to the next row's click listener; it matches the item's index in the items
	 * list.
	 */
	private int itemCount;
	OnMenuItemSelectedListener listener;
	private OnMenuDismissListener dismissListener;
	private View menuView;
	/**
	 * True once a row click has closed the menu; showAt resets it to false.
	 */
	boolean itemClicked;

	/**
	 * Only dropUp and animationType are read: type 1 picks the pop-up style when opening upward
	 * and the pop-down style otherwise.
	 */
	private void applyAnimation(int menuWidth, int referenceX, boolean dropUp) {
		switch (animationType) {
		case 1:
			popupWindow.setAnimationStyle(dropUp ? Styles.Animations_PopUpMenu : Styles.Animations_PopDownMenu);
			break;
		}
	}

	public PopupMenu(Context context, int widthHint) {
		super(context);
		this.widthHint = widthHint;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The menu layout is inflated once here; tracks and scroller must exist in it, since
		// addItem and showAt use them.
		inflateLayout(Layouts.menu_vertical);
		this.animationType = 1;
		this.itemCount = 0;
	}

	private void inflateLayout(int resource) {
		menuView = (ViewGroup) inflater.inflate(resource, null);
		tracksLayout = (ViewGroup) menuView.findViewById(ViewIds.tracks);
		scroller = (ScrollView) menuView.findViewById(ViewIds.scroller);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setContentView(menuView);
	}

	public PopupMenuItem getItem(int index) {
		return items.get(index);
	}

	public void addItem(PopupMenuItem item) {
		items.add(item);
		String title = item.getTitle();
		Drawable icon = item.getIcon();
		// Each item gets its own row view; a null icon or title hides that part with GONE so it
		// takes no space.
		View tracks = inflater.inflate(Layouts.menu_item, null);
		ImageView iv = (ImageView) tracks.findViewById(ViewIds.iv_icon);
		TextView tv = (TextView) tracks.findViewById(ViewIds.tv_title);

		if (icon != null) {
			iv.setImageDrawable(icon);
		} else {
			iv.setVisibility(View.GONE);
		}

		if (title != null) {
			tv.setText(title);
		} else {
			tv.setVisibility(View.GONE);
		}

		// Captured before the counter grows, so the first item added gets position 0.
		final int position = this.itemCount;
		final int itemId = item.getItemId();

		tracks.setOnClickListener(new MenuItemClickListener(this, position, itemId));

		tracks.setFocusable(true);
		tracks.setClickable(true);
		// Inserting at childCount places each new row after all rows added earlier.
		tracksLayout.addView(tracks, childCount);
		this.itemCount += 1;
		this.childCount += 1;

	}

	public void setItemClickListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}

	public void showAt(View anchor) {
		show();
		// Cleared on every show so a click from an earlier opening cannot suppress the dismiss
		// callback.
		itemClicked = false;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
				+ anchor.getHeight());
		menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = menuView.getMeasuredHeight();

		if (menuWidth == 0) {
			menuWidth = menuView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int xPos, totalWidth = menuWidth;
		int referenceX;

		// When the menu would run past the right edge, its right edge is aligned with the anchor's
		// and then clamped at 0. Example: screen 1080, anchor left 900, anchor width 100, menu 300
		// gives xPos 700, so the menu spans 700 to 1000.
		if ((anchorRect.left + totalWidth) > screenWidth) {
			xPos = anchorRect.left - (totalWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			referenceX = anchorRect.centerX() - xPos;
		} else {
			// An anchor wider than the menu centers the menu under it; otherwise the two left
			// edges line up.
			if (anchor.getWidth() > totalWidth) {
				xPos = anchorRect.centerX() - (totalWidth / 2);
			} else {
				xPos = anchorRect.left;
			}

			referenceX = anchorRect.centerX() - xPos;
		}

		int distanceToTop = anchorRect.top;
		int distanceToBottom = screenHeight - anchorRect.bottom;

		// The menu opens toward the larger gap; on a tie it drops down.
		boolean dropUp = distanceToTop > distanceToBottom;
		int yPos;

		if (dropUp) {
			// A menu taller than the room above is pinned at y 15 and its scroller is limited to
			// that room minus the anchor's height.
			if (rootHeight > distanceToTop) {
				yPos = 15;
				scroller.getLayoutParams().height = distanceToTop - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;

			// Dropping down, a menu taller than the room below has its scroller limited to exactly
			// that room.
			if (rootHeight > distanceToBottom) {
				ViewGroup.LayoutParams lp = scroller.getLayoutParams();
				lp.height = distanceToBottom;
			}
		}

		applyAnimation(screenWidth, anchorRect.centerX(), dropUp);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Only dismissals not caused by a row click, such as touching outside, reach the dismiss
	 * listener.
	 */
	@Override
	public void onDismiss() {
		if (!itemClicked && dismissListener != null) {
			dismissListener.onMenuDismissed();
		}
	}

}
