/*
 * Runs the same put and get sequence on DataBuffer twice, once with the static useNioBuffers flag
 * set to each value, so both implementations must agree on byte order, positions, absolute access,
 * slice and mark/reset. It also checks that wrapped buffers compare equal by their bytes.
 */
package app.util.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class DataBufferTest {
	@After
	public void restoreDefault() {
		// The flag is static and shared by every test in the JVM, so it is set back after each
		// test.
		DataBuffer.useNioBuffers = true;
	}

	@Test
	public void nioAndArrayBuffersReadBackWhatIsPut() {
		for (boolean nio : new boolean[] {true, false}) {
			DataBuffer.useNioBuffers = nio;
			String kind = nio ? "nio" : "array";
			DataBuffer b = DataBuffer.allocate(32);
			b.put((byte) 7);
			b.putShort((short) -2);
			b.putChar('\u00e9');
			b.putInt(0xCAFEBABE);
			b.putLong(-3L);
			// 1 + 2 + 2 + 4 + 8 bytes for the byte, short, char, int and long gives 17.
			assertEquals(kind, 17, b.getPosition());
			b.putInt(1, 0x01020304); // absolute: the position stays
			assertEquals(kind, 17, b.getPosition());
			b.flip();
			assertEquals(kind, 17, b.limit());
			assertEquals(kind, 7, b.get());
			// putInt at index 1 overwrote bytes 1 to 4, which held the short and the char. So the
			// first int read after the byte is that value, and the original int follows.
			assertEquals(kind, 0x01020304, b.getInt());
			assertEquals(kind, 0xCAFEBABE, b.getInt());
			assertEquals(kind, -3L, b.getLong());
			assertEquals(kind, 0, b.remaining());

			DataBuffer w = DataBuffer.wrap(new byte[] {0, 0, (byte) 0xff, (byte) 0xfe, 0x41, 9});
			w.setPosition(2);
			// Bytes ff fe at index 2 read as -2, so both kinds of buffer are big-endian.
			assertEquals(kind, (short) -2, w.getShort());
			DataBuffer s = w.slice();
			assertEquals(kind, 0, s.getPosition());
			// The slice starts at w's position 4, so its index 0 holds 0x41 and then 9. getChar(0)
			// is 0x4109, and its high byte is 'A'.
			assertEquals(kind, 'A', s.getChar(0) >> 8);
			w.mark();
			assertEquals(kind, (short) 0x4109, w.getShort());
			w.reset();
			// reset returns to the mark at 4, undoing the getShort that moved the position to 6.
			assertEquals(kind, 4, w.getPosition());
			assertEquals(kind, (char) 0x4109, w.getChar());
		}
	}

	@Test
	public void nioBuffersEqualByTheirContent() {
		DataBuffer a = DataBuffer.wrap(new byte[] {1, 2, 3});
		assertEquals(a, a);
		// Two separately wrapped arrays with equal bytes are equal, and the singleton set finds
		// the second one through equals.
		assertEquals(a, DataBuffer.wrap(new byte[] {1, 2, 3}));
		assertTrue(Collections.singleton(a).contains(DataBuffer.wrap(new byte[] {1, 2, 3})));
		assertNotEquals(a, DataBuffer.wrap(new byte[] {1, 2, 4}));
	}
}
