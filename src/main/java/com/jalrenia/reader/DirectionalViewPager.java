/*
 * Wraps ViewPager's saved state in its own SavedState on save and unwraps it on restore, so
 * ViewPager always receives the state it produced. SavedState adds no fields of its own. Its
 * CREATOR, built by ParcelableCompat from SavedStateCreator, lets the framework rebuild it from a
 * Parcel with a class loader.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose saved state is its own SavedState (built by SavedStateCreator), wrapping the
 * ViewPager's.
 */
public class DirectionalViewPager extends ViewPager {

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState());
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// A state of any other type is passed to ViewPager unchanged.
		if (state instanceof SavedState) {
			state = ((SavedState) state).getSuperState();
		}
		super.onRestoreInstanceState(state);
	}

	public static class SavedState extends AbsSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in, loader);
		}
	}
}
