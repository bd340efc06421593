/*
 * Implements DataBuffer by delegating each call to one wrapped java.nio.ByteBuffer, so position,
 * limit, mark and byte order all belong to that buffer. Multi-byte reads and writes follow its
 * byte order, big-endian unless the wrapped buffer is changed, which matches ArrayBuffer's fixed
 * big-endian layout. slice, duplicate and toByteBuffer all share content with the wrapped buffer.
 */
package app.util.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class NioBuffer extends DataBuffer {
	/**
	 * A caller that passes a ByteBuffer in keeps a reference to this same object, so its position
	 * changes show up here.
	 */
	private ByteBuffer buffer;
	
	public NioBuffer(ByteBuffer buffer) {
		this.buffer = buffer;
	}
	
	public static NioBuffer wrap(ByteBuffer buffer) {
		return new NioBuffer(buffer);
	}
	
	public static NioBuffer wrap(byte[] buffer) {
		return new NioBuffer(ByteBuffer.wrap(buffer));
	}
	
	public static NioBuffer allocate(int size) {
		return new NioBuffer(ByteBuffer.allocate(size));
	}

	@Override
	public int getPosition() {
		return buffer.position();
	}

	@Override
	public void put(byte b) {
		buffer.put(b);
	}

	@Override
	public void putChar(char c) {
		buffer.putChar(c);
	}

	// The Buffer casts keep these calls bound to java.nio.Buffer's methods.
	@Override
	public void setPosition(int p) {
		((Buffer) buffer).position(p);
	}

	@Override
	public void putInt(int index, int i) {
		// Absolute write at index that leaves position unchanged; throws IndexOutOfBoundsException
		// unless index + 4 is at most the limit.
		buffer.putInt(index, i);
	}

	@Override
	public void putLong(long l) {
		buffer.putLong(l);
	}

	@Override
	public void put(DataBuffer src) {
		// When src is a NioBuffer, toByteBuffer returns its own buffer, so src's position moves to
		// its limit; an ArrayBuffer src hands over a new wrapper and keeps its position.
		buffer.put(src.toByteBuffer());
	}

	@Override
	public void putShort(short s) {
		buffer.putShort(s);
	}

	@Override
	public void get(byte[] b) {
		buffer.get(b);
	}

	@Override
	public void get(byte[] b, int offset, int length) {
		buffer.get(b, offset, length);
	}

	@Override
	public byte get() {
		return buffer.get();
	}

	@Override
	public byte get(int index) {
		return buffer.get(index);
	}

	@Override
	public int remaining() {
		return buffer.remaining();
	}

	@Override
	public void put(byte[] b) {
		buffer.put(b);
	}

	@Override
	public NioBuffer slice() {
		// The slice's index 0 is this buffer's current position, and the slice shares content with
		// this buffer.
		return new NioBuffer(buffer.slice());
	}

	@Override
	public void setLimit(int l) {
		((Buffer) buffer).limit(l);
	}

	@Override
	public char getChar(int index) {
		return buffer.getChar(index);
	}

	@Override
	public void rewind() {
		((Buffer) buffer).rewind();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two NioBuffers are equal when their inner ByteBuffers are, as hashCode follows that buffer.
		return obj instanceof NioBuffer && buffer.equals(((NioBuffer) obj).buffer);
	}

	@Override
	public int limit() {
		return buffer.limit();
	}

	@Override
	public void putInt(int i) {
		buffer.putInt(i);
	}

	@Override
	public boolean hasArray() {
		return buffer.hasArray();
	}

	@Override
	public int arrayOffset() {
		// Buffers made by ByteBuffer.wrap or allocate report 0, but a sliced buffer can report a
		// non-zero offset, which ArrayBuffer.put adds when copying from array().
		return buffer.arrayOffset();
	}

	@Override
	public int hashCode() {
		// ByteBuffer.hashCode depends only on the remaining bytes, so the value changes as
		// position or content changes.
		return buffer.hashCode();
	}

	@Override
	public byte[] array() {
		// Throws UnsupportedOperationException when the wrapped buffer has no accessible array, as
		// with direct buffers.
		return buffer.array();
	}

	@Override
	public void flip() {
		((Buffer) buffer).flip();
	}

	@Override
	public NioBuffer duplicate() {
		return new NioBuffer(buffer.duplicate());
	}

	@Override
	public int getInt() {
		return buffer.getInt();
	}

	@Override
	public long getLong() {
		return buffer.getLong();
	}

	@Override
	public char getChar() {
		return buffer.getChar();
	}

	@Override
	public short getShort() {
		return buffer.getShort();
	}

	@Override
	public void mark() {
		((Buffer) buffer).mark();
	}

	@Override
	public void reset() {
		((Buffer) buffer).reset();
	}

	@Override
	public ByteBuffer toByteBuffer() {
		return buffer;
	}

	@Override
	public boolean hasRemaining() {
		return buffer.hasRemaining();
	}
	
	@Override
	public String toString() {
		return buffer.toString();
	}
}
