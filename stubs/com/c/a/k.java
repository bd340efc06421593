// Stand-in for a PDF library's document class: hands on to Apache PDFBox for the pages and the size of each (its MediaBox).
package com.c.a;

import app.util.buffer.DataBuffer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.IOException;

public class k {
	private final PDDocument document;

	/** Loads the PDF file's bytes from the buffer's position to its limit. */
	public k(DataBuffer buffer) throws IOException {
		DataBuffer data = buffer.duplicate();
		byte[] bytes = new byte[data.remaining()];
		data.get(bytes);
		document = Loader.loadPDF(bytes);
	}

	/** Page n, counted from 1. */
	public r d(int n) {
		PDRectangle box = document.getPage(n - 1).getMediaBox();
		return new r(box.getWidth(), box.getHeight());
	}
}
