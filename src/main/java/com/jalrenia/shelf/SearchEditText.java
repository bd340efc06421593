package com.jalrenia.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Search field that selects all text on long click and intercepts the back key.
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		super(context);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	View.OnLongClickListener longClickListener = new SelectAllLongClickListener(this);

	private void init() {
		// Installed after construction, once the field initialiser has created the listener.
		setOnLongClickListener(longClickListener);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Back hides the keyboard and drops focus.
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
			clearFocus();
		}
		// Only back is consumed before the IME; other keys go on to the IME and the view.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyPreIme(keyCode, event);
	}
}
