/*
 * Pairs a hotspot button with an asset id and an order value; only the button has a getter, and it
 * is null until setButton runs.
 */
package com.jalrenia.util;

import com.jalrenia.hotspot.HotspotButton;

public class HotspotEntry {

	private int assetId = 0;
	private HotspotButton button = null;
	private int order = 0;
	
	public HotspotButton getButton() {
		return button;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public void setButton(HotspotButton button) {
		this.button = button;
	}

	public void setOrder(int order) {
		this.order = order;
	}

}
