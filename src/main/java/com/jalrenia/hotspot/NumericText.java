/*
 * Holds text and parses it as an int on request; non-numeric text throws NumberFormatException.
 */
package com.jalrenia.hotspot;

public class NumericText {
	private String value;

	public NumericText(String value) {
		this.value = value;
	}

	public int getIntValue() {
		return Integer.parseInt(value);
	}
}
