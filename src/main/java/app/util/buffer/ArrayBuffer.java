/*
 * Implements DataBuffer over a plain byte array, with start marking where this view begins in the
 * array. The fields hold absolute array indexes, but callers see positions and limits relative to
 * start, so getPosition, setPosition, limit and setLimit convert using start. Multi-byte values
 * are written and read big-endian, one byte at a time. slice and duplicate make new views that
 * share the same array.
 */
package app.util.buffer;

import java.nio.ByteBuffer;

public final class ArrayBuffer extends DataBuffer {
	private final byte[] array;
	private int start;
	private int position;
	private int limit;
	private int mark;
	
	/**
	 * start, offset and limit are all absolute array indexes, and offset becomes the position; for
	 * example (arr, 4, 6, 10) gives getPosition() 2 and limit() 6.
	 */
	public ArrayBuffer(byte[] array, int start, int offset, int limit) {
		this.array = array;
		this.start = start;
		this.position = offset;
		this.limit = limit;
	}
	
	public ArrayBuffer(byte[] data) {
		// A null array gives a limit of 0, but any read or write then throws NullPointerException.
		this(data, 0, 0, data == null ? 0 : data.length);
	}
	
	public static DataBuffer wrap(byte[] data) {
		return new ArrayBuffer(data);
	}
	
	public static DataBuffer allocate(int size) {
		return new ArrayBuffer(new byte[size]);
	}
	
	@Override
	public int getPosition() {
		return position - start;
	}
	
	@Override
	public void put(byte b) {
		// Writes are not checked against limit; they fail only past the array's end, with
		// ArrayIndexOutOfBoundsException.
		array[position++] = b;
	}

	@Override
	public void putChar(char c) {
		put((byte) ((c >> 8) & 0xFF));
		put((byte) (c & 0xFF));
	}

	@Override
	public void setPosition(int p) {
		position = start + p;
	}

	public void put(int index, byte b) {
		array[start + index] = b;
	}

	@Override
	public void putInt(int index, int i) {
		// Writes big-endian at start + index without moving position; for 0x01020304 the bytes are
		// 01, 02, 03, 04.
		put(index    , (byte) ((i >> 24) & 0xFF));
		put(index + 1, (byte) ((i >> 16) & 0xFF));
		put(index + 2, (byte) ((i >> 8)  & 0xFF));
		put(index + 3, (byte)  (i        & 0xFF));
	}
	
	@Override
	public void putLong(long l) {
		put((byte) ((l >> 56) & 0xFF));
		put((byte) ((l >> 48) & 0xFF));
		put((byte) ((l >> 40) & 0xFF));
		put((byte) ((l >> 32) & 0xFF));
		put((byte) ((l >> 24) & 0xFF));
		put((byte) ((l >> 16) & 0xFF));
		put((byte) ((l >> 8)  & 0xFF));
		put((byte)  (l        & 0xFF));
	}

	// Copies the remaining bytes of src without moving src's position.
	@Override
	public void put(DataBuffer src) {
		// The copy starts at src's absolute array index, getPosition() + arrayOffset(), so src
		// must be array-backed.
		int rem = src.remaining();
		System.arraycopy(src.array(), src.getPosition() + src.arrayOffset(),
				array, position, rem);
		position += rem;
	}

	@Override
	public void putShort(short s) {
		put((byte) ((s >> 8) & 0xFF));
		put((byte) (s & 0xFF));
	}

	@Override
	public void get(byte[] b) {
		System.arraycopy(array, position, b, 0, b.length);
		position += b.length;
	}

	@Override
	public void get(byte[] b, int offset, int length) {
		System.arraycopy(array, position, b, offset, length);
		position += length;
	}

	@Override
	public byte get() {
		return array[position++];
	}

	@Override
	public byte get(int index) {
		return array[start + index];
	}

	@Override
	public int remaining() {
		return limit - position;
	}

	@Override
	public void put(byte[] b) {
		int len = b.length;
		System.arraycopy(b, 0, array, position, len);
		position += len;
	}

	@Override
	public DataBuffer slice() {
		// The slice's start is this buffer's current position, so its getPosition() is 0 and its
		// get(0) reads the byte at this buffer's position.
		return new ArrayBuffer(array, position, position, limit);
	}

	@Override
	public void setLimit(int l) {
		limit = start + l;
	}

	@Override
	public void rewind() {
		position = start;
	}

	@Override
	public char getChar(int index) {
		int b0 = get(index);
		int b1 = get(index + 1);
		return (char) (((b0 & 0xFF) << 8) + (b1 & 0xFF));
	}
	
	@Override
	public void putInt(int i) {
		put((byte) ((i >> 24) & 0xFF));
		put((byte) ((i >> 16) & 0xFF));
		put((byte) ((i >> 8)  & 0xFF));
		put((byte)  (i        & 0xFF));
	}

	@Override
	public int limit() {
		return limit - start;
	}

	@Override
	public boolean hasArray() {
		return true;
	}

	@Override
	public int arrayOffset() {
		return start;
	}

	@Override
	public byte[] array() {
		return array;
	}

	@Override
	public void flip() {
		// limit takes the absolute position, so limit() afterwards equals the number of bytes
		// between start and the old position.
		limit = position;
		position = start;
	}

	@Override
	public DataBuffer duplicate() {
		// Shares the array and copies start, position and limit; the mark is not copied and begins
		// at 0.
		return new ArrayBuffer(array, start, position, limit);
	}
	
	@Override
	public int getInt() {
		int offset = position;
		int i = (array[offset    ] & 0xFF) << 24;
		i |= (array[offset + 1] & 0xFF) << 16;
		i |= (array[offset + 2] & 0xFF) << 8;
		i |= (array[offset + 3] & 0xFF);
		position += 4;
		return i;
	}
	
	@Override
	public long getLong() {
		int byte0 = get() & 0xFF;
		int byte1 = get() & 0xFF;
		int byte2 = get() & 0xFF;
		int byte3 = get() & 0xFF;
		int byte4 = get() & 0xFF;
		int byte5 = get() & 0xFF;
		int byte6 = get() & 0xFF;
		int byte7 = get() & 0xFF;
		// The four high bytes are widened to long before shifting past 31 bits; the low bytes fit
		// int shifts because their sum stays below 2^32 and is added as a non-negative value only
		// up to byte4, which is cast.
		long l = ((long) byte0 << 56) + ((long) byte1 << 48) + ((long) byte2 << 40) + ((long) byte3 << 32);
		l += ((long) byte4 << 24) + (byte5 << 16) + (byte6 << 8) + byte7;
		return l;
	}

	@Override
	public char getChar() {
		int byte0 = get() & 0xFF;
		int byte1 = get() & 0xFF;
		return (char) ((byte0 << 8) + byte1);
	}

	@Override
	public short getShort() {
		int offset = position;
		int s = (array[offset] & 0xFF) << 8;
		s += (array[offset + 1] & 0xFF);
		position += 2;
		return (short) s;
	}

	@Override
	public void mark() {
		// mark and reset work on absolute indexes, and an unset mark is 0, the array's first
		// index, not start.
		mark = position;
	}
	
	@Override
	public void reset() {
		position = mark;
	}

	@Override
	public ByteBuffer toByteBuffer() {
		// The ByteBuffer shares the array, with its position and limit set to this buffer's
		// absolute position and limit, so reading from it leaves this buffer's position unchanged.
		return ByteBuffer.wrap(array, position, limit - position);
	}

	@Override
	public boolean hasRemaining() {
		return position < limit;
	}

}
