/*
 * Declares the buffer operations the rest of the program uses, with a ByteBuffer-backed and an
 * array-backed implementation. The static wrap and allocate factories choose between them.
 * ByteBuffer inputs always get NioBuffer, while byte arrays and new allocations follow the
 * useNioBuffers flag as set at the time of the call.
 */
package app.util.buffer;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public abstract class DataBuffer {
	// Selects the ByteBuffer-backed implementation for wrap(byte[]) and allocate(int).
	public static boolean useNioBuffers = true;
	
	public static DataBuffer wrap(ByteBuffer buffer) {
		return NioBuffer.wrap(buffer);
	}
	
	/**
	 * A MappedByteBuffer argument binds to this overload at compile time, and the result is still
	 * a NioBuffer.
	 */
	public static DataBuffer wrap(MappedByteBuffer buffer) {
		return new NioBuffer(buffer);
	}
	
	public static DataBuffer wrap(byte[] buffer) {
		return useNioBuffers ? NioBuffer.wrap(buffer) : ArrayBuffer.wrap(buffer);
	}
	
	public static DataBuffer allocate(int size) {
		return useNioBuffers ? NioBuffer.allocate(size) : ArrayBuffer.allocate(size);
	}
	
	public abstract int getPosition();
	
	public abstract void put(byte b);
	
	public abstract void putChar(char c);
	
	public abstract void setPosition(int p);
	
	public abstract void putInt(int index, int i);
	
	public abstract void putLong(long l);
	
	/**
	 * Copies src's remaining bytes into this buffer; whether src's position moves depends on which
	 * implementations this buffer and src are.
	 */
	public abstract void put(DataBuffer src);
	
	public abstract void putShort(short s);
	
	public abstract void get(byte[] bytes);
	
	public abstract void get(byte[] b, int offset, int length);
	
	public abstract byte get();
	
	public abstract byte get(int index);
	
	public abstract int remaining();
	
	public abstract void put(byte[] b);
	
	public abstract DataBuffer slice();
	
	public abstract void setLimit(int l);
	
	public abstract void rewind();
	
	public abstract char getChar(int index);
	
	public abstract void flip();
	
	public abstract void putInt(int i);
	
	public abstract int limit();
	
	public abstract boolean hasArray();
	
	public abstract int arrayOffset();
	
	public abstract byte[] array();
	
	public abstract DataBuffer duplicate();
	
	public abstract int getInt();
	
	public abstract long getLong();
	
	public abstract char getChar();
	
	public abstract short getShort();
	
	public abstract void mark();
	
	public abstract void reset();

	public abstract ByteBuffer toByteBuffer();

	public abstract boolean hasRemaining();
}
