package app.crypto.cipher;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Stream cipher over RC4Engine; encryption and decryption apply the same keystream, so mode only
 * reaches the engine flag.
 */
public class Rc4Cipher extends BaseCipher {
	private RC4Engine engine;
	
	public Rc4Cipher() {
		
	}
	
	@Override
	public void init(int mode, Key key) {
		// Each init builds a fresh engine from the raw key bytes, so the keystream restarts from
		// the key every time.
		byte[] tmp = key.getEncoded();
		
		engine = new RC4Engine();
		KeyParameter cParams = new KeyParameter(tmp);
		// Any mode other than ENCRYPT_MODE, including WRAP_MODE, is passed as decrypt.
		engine.init((Cipher.ENCRYPT_MODE == mode), cParams);
	}
	
	@Override
	public void init(int mode, SecretKey key) {
		byte[] tmp = key.getEncoded();
		
		engine = new RC4Engine();
		KeyParameter cParams = new KeyParameter(tmp);
		engine.init((Cipher.ENCRYPT_MODE == mode), cParams);
	}

	@Override
	public void init(int mode, SecretKeySpec keySpec) {
		byte[] tmp = keySpec.getEncoded();
		
		engine = new RC4Engine();
		KeyParameter cParams = new KeyParameter(tmp);
		engine.init((Cipher.ENCRYPT_MODE == mode), cParams);
	}

	@Override
	public void init(int mode, SecretKeySpec keySpec, IvParameterSpec ivSpec) {
		throw new RuntimeException("not yet supported");
	}
	
	@Override
	public void doFinal(ByteBuffer src, ByteBuffer des) {
		for(;;) {
			if(!src.hasRemaining())
				break;
			// Writes one byte out per byte in; des must have at least src.remaining() bytes free
			// or put throws partway.
			des.put(engine.returnByte(src.get()));
		}
	}

	@Override
	public void doFinal(byte[] src, int srcOffset, int srcLen, byte[] des) {
		// Output always starts at index 0 of des, whatever srcOffset is.
		engine.processBytes(src, srcOffset, srcLen, des, 0);
	}

	@Override
	public byte[] doFinal(byte[] dst) {
		byte[] tmp = new byte[dst.length];
		engine.processBytes(dst, 0, dst.length, tmp, 0);
		return tmp;
	}

}
