/*
 * Gives callers one cipher type over two backends. The create factory picks the backend from the
 * transformation name. A caller then calls one of the init overloads with a mode such as
 * Cipher.ENCRYPT_MODE before any doFinal call.
 */
package app.crypto.cipher;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseCipher {
	
	public static BaseCipher create(String name)
			throws NoSuchAlgorithmException, NoSuchPaddingException {
		// Only the exact, case-sensitive name "RC4" selects the RC4 stream implementation; a null
		// name throws NullPointerException from equals.
		if(name.equals("RC4"))
			return new Rc4Cipher();
		
		// Any other name, for example "AES/CBC/PKCS5Padding", goes to the JCE provider lookup.
		return new JceCipher(name);
	}
	
	public abstract void init(int mode, Key key);
	
	public abstract void init(int mode, SecretKey key);
	
	public abstract void init(int mode, SecretKeySpec keySpec);
	
	public abstract void init(int mode, SecretKeySpec keySpec, IvParameterSpec ivSpec);
	
	public abstract void doFinal(ByteBuffer src, ByteBuffer dst) throws
			BadPaddingException, IllegalBlockSizeException, ShortBufferException;
	
	public abstract void doFinal(byte[] src, int srcOffset, int srcLen, byte[] dst) throws
			BadPaddingException, IllegalBlockSizeException, ShortBufferException;
	
	public abstract byte[] doFinal(byte[] src) throws BadPaddingException,
			IllegalBlockSizeException;

}
