// Stand-in for a PDF library's page class: only the page's size, from its MediaBox as PDFBox reads it.
package com.c.a;

public class r {
	private final float width;
	private final float height;

	r(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** The page's width in points. */
	public float b() {
		return width;
	}

	/** The page's height in points. */
	public float c() {
		return height;
	}
}
