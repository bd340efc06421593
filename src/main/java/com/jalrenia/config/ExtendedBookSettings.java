package com.jalrenia.config;

import java.io.Serializable;

/**
 * Adds code, asset name and expansion version to BookSettings; none of them has a setter in this
 * class.
 */
public class ExtendedBookSettings extends BookSettings implements Serializable {
	
	private int code;
	private String assetName;
	private int expansionVersion;
	
	/**
	 * True only when code equals 169.
	 */
	public boolean isExpansion() {
		return this.code == 169;
	}
	
	public String getAssetName() {
		return this.assetName;
	}
	
	public int getExpansionVersion() {
		return this.expansionVersion;
	}
	
	/**
	 * Passes a null name and version 0, so getName returns null until the fields are filled by
	 * other means.
	 */
	protected ExtendedBookSettings() {
		super(null, 0);
	}

}
