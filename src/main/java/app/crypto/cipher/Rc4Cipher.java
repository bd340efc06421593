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
	
	@Override
	public void init(int mode, Key key) {
		// Each init builds a fresh engine from the raw key bytes, so the keystream restarts from
		// the key every time.
		engine = new RC4Engine();
		// Any mode other than ENCRYPT_MODE, including WRAP_MODE, is passed as decrypt.
		engine.init(Cipher.ENCRYPT_MODE == mode, new KeyParameter(key.getEncoded()));
	}
	
	@Override
	public void init(int mode, SecretKey key) {
		engine = new RC4Engine();
		engine.init(Cipher.ENCRYPT_MODE == mode, new KeyParameter(key.getEncoded()));
	}

	@Override
	public void init(int mode, SecretKeySpec keySpec) {
		engine = new RC4Engine();
		engine.init(Cipher.ENCRYPT_MODE == mode, new KeyParameter(keySpec.getEncoded()));
	}

	@Override
	public void init(int mode, SecretKeySpec keySpec, IvParameterSpec ivSpec) {
		throw new RuntimeException("not yet supported");
	}
	
	@Override
	public void doFinal(ByteBuffer src, ByteBuffer dst) {
		while (src.hasRemaining()) {
			// Writes one byte out per byte in; dst must have at least src.remaining() bytes free
			// or put throws partway.
			dst.put(engine.returnByte(src.get()));
		}
	}

	@Override
	public void doFinal(byte[] src, int srcOffset, int srcLen, byte[] dst) {
		// Output always starts at index 0 of dst, whatever srcOffset is.
		engine.processBytes(src, srcOffset, srcLen, dst, 0);
	}

	@Override
	public byte[] doFinal(byte[] src) {
		byte[] out = new byte[src.length];
		engine.processBytes(src, 0, src.length, out, 0);
		return out;
	}

}
