/*
 * Parcelable creator callbacks that rebuild a DirectionalViewPager.SavedState from a Parcel using
 * the given class loader, and allocate typed arrays of SavedState.
 */
package com.jalrenia.reader;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements
		ParcelableCompatCreatorCallbacks<DirectionalViewPager.SavedState> {
	@Override
	public DirectionalViewPager.SavedState[] newArray(int size) {
		return new DirectionalViewPager.SavedState[size];
	}

	@Override
	public DirectionalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new DirectionalViewPager.SavedState(in, loader);

	}
}
