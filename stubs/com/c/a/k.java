// Stand-in for a PDF library's document class: finds the pages (in page tree order) and the size of each from its MediaBox.
package com.c.a;

import app.util.buffer.DataBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class k {
	/** An indirect reference "num gen R". */
	private static final class Ref {
		final int num;

		Ref(int num) {
			this.num = num;
		}
	}

	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
	private final List<r> pages = new ArrayList<r>();

	/** Reads the PDF file's bytes from the buffer's position to its limit. */
	public k(DataBuffer buffer) throws IOException {
		ByteBuffer data = buffer.duplicate().toByteBuffer().slice();
		Object catalog = null;
		// Each "num gen obj" in file order; a later definition (an update) takes the place of an earlier one.
		for (int i = 0; i + 3 <= data.limit(); i++) {
			if (data.get(i) != 'o' || data.get(i + 1) != 'b' || data.get(i + 2) != 'j') continue;
			if (i + 3 < data.limit() && !Parser.isDelimiter(data.get(i + 3))) continue;
			int num = objectNumber(data, i);
			if (num < 0) continue;
			Parser p = new Parser(data, i + 3);
			Object value;
			try {
				value = p.value();
			} catch (RuntimeException e) {
				continue;
			}
			objects.put(num, value);
			if (value instanceof Map) {
				Map<?, ?> dict = (Map<?, ?>) value;
				if ("ObjStm".equals(dict.get("Type"))) readObjectStream(dict, p);
				if ("Catalog".equals(dict.get("Type"))) catalog = dict;
			}
		}
		for (Object o : objects.values()) {
			if (catalog == null && o instanceof Map && "Catalog".equals(((Map<?, ?>) o).get("Type"))) catalog = o;
		}
		if (catalog == null) throw new IOException("no document catalog");
		addPages(((Map<?, ?>) catalog).get("Pages"), null, 0);
		if (pages.isEmpty()) throw new IOException("no pages");
	}

	/** Page n, counted from 1. */
	public r d(int n) {
		return pages.get(n - 1);
	}

	/** The object number before "gen obj" that ends at i, or -1 when the bytes before i are not one. */
	private static int objectNumber(ByteBuffer data, int i) {
		int j = i - 1;
		int spaces = 0;
		while (j >= 0 && Parser.isSpace(data.get(j))) { j--; spaces++; }
		if (spaces == 0) return -1;
		int digits = 0;
		while (j >= 0 && Character.isDigit(data.get(j))) { j--; digits++; }
		if (digits == 0) return -1;
		spaces = 0;
		while (j >= 0 && Parser.isSpace(data.get(j))) { j--; spaces++; }
		if (spaces == 0) return -1;
		int end = j;
		while (j >= 0 && Character.isDigit(data.get(j))) j--;
		if (j == end || (j >= 0 && !Parser.isDelimiter(data.get(j))) || end - j > 9) return -1;
		int num = 0;
		for (int d = j + 1; d <= end; d++) num = num * 10 + (data.get(d) - '0');
		return num;
	}

	/** Adds the objects packed in a compressed object stream, whose dictionary the parser has just read. */
	private void readObjectStream(Map<?, ?> dict, Parser p) {
		Object filter = resolve(dict.get("Filter"));
		if (filter instanceof List && ((List<?>) filter).size() == 1) filter = ((List<?>) filter).get(0);
		int start = p.streamStart();
		if (!"FlateDecode".equals(filter) || start < 0) return;
		byte[] content = inflate(p.data, start);
		if (content == null) return;
		Parser header = new Parser(ByteBuffer.wrap(content), 0);
		int count = ((Number) resolve(dict.get("N"))).intValue();
		int first = ((Number) resolve(dict.get("First"))).intValue();
		for (int n = 0; n < count; n++) {
			int num = ((Number) header.value()).intValue();
			int offset = ((Number) header.value()).intValue();
			try {
				objects.put(num, new Parser(ByteBuffer.wrap(content), first + offset).value());
			} catch (RuntimeException e) {
				// A damaged entry is left out; the others are still read.
			}
		}
	}

	private static byte[] inflate(ByteBuffer data, int start) {
		Inflater inflater = new Inflater();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] in = new byte[16384];
		byte[] buf = new byte[16384];
		int pos = start;
		try {
			while (!inflater.finished()) {
				if (inflater.needsInput()) {
					int n = Math.min(in.length, data.limit() - pos);
					if (n <= 0) break;
					ByteBuffer src = data.duplicate();
					src.position(pos);
					src.get(in, 0, n);
					pos += n;
					inflater.setInput(in, 0, n);
				}
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsDictionary() || (!inflater.needsInput() && !inflater.finished()))) break;
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	private Object resolve(Object o) {
		for (int depth = 0; o instanceof Ref && depth < 32; depth++) o = objects.get(((Ref) o).num);
		return o;
	}

	/** Walks the page tree in order; a MediaBox that a page lacks comes from the nearest /Pages node above it. */
	private void addPages(Object node, Object mediaBox, int depth) throws IOException {
		Object resolved = resolve(node);
		if (!(resolved instanceof Map) || depth > 64) throw new IOException("broken page tree");
		Map<?, ?> dict = (Map<?, ?>) resolved;
		if (dict.get("MediaBox") != null) mediaBox = resolve(dict.get("MediaBox"));
		Object kids = resolve(dict.get("Kids"));
		if ("Pages".equals(dict.get("Type")) || (kids instanceof List && !"Page".equals(dict.get("Type")))) {
			if (kids instanceof List) {
				for (Object kid : (List<?>) kids) addPages(kid, mediaBox, depth + 1);
			}
			return;
		}
		if (!(mediaBox instanceof List) || ((List<?>) mediaBox).size() != 4) throw new IOException("page without MediaBox");
		float[] box = new float[4];
		for (int i = 0; i < 4; i++) box[i] = ((Number) resolve(((List<?>) mediaBox).get(i))).floatValue();
		pages.add(new r(Math.abs(box[2] - box[0]), Math.abs(box[3] - box[1])));
	}

	/**
	 * Reads one PDF value: a dictionary (Map by name without the slash), array (List), number, name (String),
	 * reference (Ref); strings and keywords are read past and give null.
	 */
	private static final class Parser {
		final ByteBuffer data;
		int pos;

		Parser(ByteBuffer data, int pos) {
			this.data = data;
			this.pos = pos;
		}

		static boolean isSpace(int c) {
			return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
		}

		static boolean isDelimiter(int c) {
			return isSpace(c) || "()<>[]{}/%".indexOf(c) >= 0;
		}

		private int peek(int ahead) {
			return pos + ahead < data.limit() ? data.get(pos + ahead) & 0xFF : -1;
		}

		private void skipSpace() {
			while (pos < data.limit()) {
				int c = peek(0);
				if (c == '%') {
					while (pos < data.limit() && peek(0) != '\n' && peek(0) != '\r') pos++;
				} else if (isSpace(c)) {
					pos++;
				} else {
					return;
				}
			}
		}

		private String word() {
			StringBuilder sb = new StringBuilder();
			while (pos < data.limit() && !isDelimiter(peek(0))) sb.append((char) data.get(pos++));
			return sb.toString();
		}

		Object value() {
			skipSpace();
			int c = peek(0);
			if (c == '<' && peek(1) == '<') {
				pos += 2;
				Map<String, Object> dict = new HashMap<String, Object>();
				while (true) {
					skipSpace();
					if (peek(0) == '>' && peek(1) == '>') {
						pos += 2;
						return dict;
					}
					if (peek(0) != '/') throw new IllegalStateException("dictionary key expected at " + pos);
					pos++;
					String key = word();
					dict.put(key, value());
				}
			}
			if (c == '<') {
				while (pos < data.limit() && peek(0) != '>') pos++;
				pos++;
				return null;
			}
			if (c == '(') {
				int depth = 0;
				do {
					int ch = peek(0);
					if (ch < 0) throw new IllegalStateException("unterminated string");
					if (ch == '\\') pos++;
					else if (ch == '(') depth++;
					else if (ch == ')') depth--;
					pos++;
				} while (depth > 0);
				return null;
			}
			if (c == '[') {
				pos++;
				List<Object> list = new ArrayList<Object>();
				while (true) {
					skipSpace();
					if (peek(0) == ']') {
						pos++;
						return list;
					}
					list.add(value());
				}
			}
			if (c == '/') {
				pos++;
				return word();
			}
			if (c == '+' || c == '-' || c == '.' || (c >= '0' && c <= '9')) {
				String number = word();
				if (number.indexOf('.') >= 0) return Double.valueOf(number);
				int mark = pos;
				skipSpace();
				String gen = word();
				skipSpace();
				if (gen.matches("\\d+") && peek(0) == 'R' && (peek(1) < 0 || isDelimiter(peek(1)))) {
					pos++;
					return new Ref(Integer.parseInt(number));
				}
				pos = mark;
				return Long.valueOf(number);
			}
			if (c < 0 || c == ']' || c == '>' || c == ')' || c == '{' || c == '}') {
				throw new IllegalStateException("value expected at " + pos);
			}
			word();
			return null;
		}

		/** After a stream's dictionary: where its data starts (past "stream" and its line end), or -1. */
		int streamStart() {
			skipSpace();
			if (!"stream".equals(word())) return -1;
			if (peek(0) == '\r') pos++;
			if (peek(0) == '\n') pos++;
			return pos;
		}
	}
}
