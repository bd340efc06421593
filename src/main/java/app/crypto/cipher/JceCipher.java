/*
 * Adapts a javax.crypto.Cipher to BaseCipher by forwarding every call to one wrapped instance,
 * which is created in the constructor and kept across init and doFinal pairs. The init overloads
 * turn the checked key and parameter exceptions into unchecked IllegalArgumentException. The
 * doFinal methods pass the cipher's checked exceptions through unchanged.
 */
package app.crypto.cipher;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JceCipher extends BaseCipher {
	/**
	 * Holds the cipher's state between calls, so init must run before doFinal or Cipher throws
	 * IllegalStateException.
	 */
	Cipher cipher = null;
	
	public JceCipher(String name)
			throws NoSuchAlgorithmException, NoSuchPaddingException {
		// Throws NoSuchAlgorithmException or NoSuchPaddingException when no installed provider
		// supports the transformation, so construction fails before any key is given.
		cipher = Cipher.getInstance(name);
	}

	@Override
	public void init(int mode, Key key) {
		try {
			cipher.init(mode, key);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void init(int mode, SecretKey key) {
		try {
			cipher.init(mode, key);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	@Override
	public void init(int mode, SecretKeySpec keySpec) {
		try {
			cipher.init(mode, keySpec);
		} catch (InvalidKeyException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Used for modes that take an IV, such as CBC; an InvalidAlgorithmParameterException is
	 * wrapped in the same IllegalArgumentException as a bad key.
	 */
	@Override
	public void init(int mode, SecretKeySpec keySpec, IvParameterSpec ivSpec) {
		try {
			cipher.init(mode, keySpec, ivSpec);
		} catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public void doFinal(ByteBuffer src, ByteBuffer dst) throws
			BadPaddingException, IllegalBlockSizeException, ShortBufferException {
		// Follows Cipher.doFinal: the cipher is reset for reuse after the call, and
		// ShortBufferException is thrown when dst lacks room.
		cipher.doFinal(src, dst);
	}

	@Override
	public void doFinal(byte[] src, int srcOffset, int srcLen, byte[] dst) throws
			BadPaddingException, IllegalBlockSizeException, ShortBufferException {
		// Output is written from index 0 of dst, and the byte count that Cipher returns is not
		// passed back to the caller.
		cipher.doFinal(src, srcOffset, srcLen, dst);
	}

	@Override
	public byte[] doFinal(byte[] src) throws BadPaddingException,
			IllegalBlockSizeException {
		return cipher.doFinal(src);
	}
	
}
