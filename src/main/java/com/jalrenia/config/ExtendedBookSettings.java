package com.jalrenia.config;

import java.io.Serializable;

/**
 * Adds code, label and count to BookSettings; none of them has a setter in this class.
 */
public class ExtendedBookSettings extends BookSettings implements Serializable {
	
	private int code;
	private String label;
	private int count;
	
	/**
	 * True only when code equals 169.
	 */
	public boolean isSpecial() {
		return this.code == 169;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public int getCount() {
		return this.count;
	}
	
	/**
	 * Passes a null name and version 0, so getName returns null until the fields are filled by
	 * other means.
	 */
	protected ExtendedBookSettings() {
		super(null, 0);
	}

}
