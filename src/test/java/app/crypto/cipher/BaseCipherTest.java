/*
 * Checks that BaseCipher.create picks its class by algorithm name, Rc4Cipher for RC4 and JceCipher
 * for the AES/CBC name. Each cipher is tested by encrypting and then, after a fresh init,
 * decrypting: RC4 against a fixed vector, and AES by a round trip.
 */
package app.crypto.cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class BaseCipherTest {
	private static final byte[] KEY = "Key".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] PLAIN = "Plaintext".getBytes(StandardCharsets.US_ASCII);
	// the published RC4 vector: key "Key", plaintext "Plaintext"
	private static final byte[] RC4_CIPHER = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8,
			(byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};

	@Test
	public void rc4EncryptsTheKnownVectorAndAFreshInitDecryptsIt() throws Exception {
		// The factory call is by name alone. For "RC4" it must return the Rc4Cipher class.
		BaseCipher rc4 = BaseCipher.create("RC4");
		assertTrue(rc4 instanceof Rc4Cipher);
		SecretKeySpec key = new SecretKeySpec(KEY, "RC4");
		rc4.init(Cipher.ENCRYPT_MODE, key);
		assertArrayEquals(RC4_CIPHER, rc4.doFinal(PLAIN));

		// RC4 decrypts with the same keystream XOR it encrypts with. The vector comes back only if
		// init restarts the keystream rather than continuing after the nine bytes already used.
		rc4.init(Cipher.DECRYPT_MODE, key);
		// Sized to the nine plaintext bytes and compared whole through array(), so the buffer form
		// of doFinal must write every byte into out.
		ByteBuffer out = ByteBuffer.allocate(PLAIN.length);
		rc4.doFinal(ByteBuffer.wrap(RC4_CIPHER), out);
		assertArrayEquals(PLAIN, out.array());
	}

	@Test
	public void otherNamesGoToTheJceCipherAndRoundTrip() throws Exception {
		BaseCipher aes = BaseCipher.create("AES/CBC/PKCS5Padding");
		assertTrue(aes instanceof JceCipher);
		SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		// CBC takes the IV. Decrypting with the same key and IV must return the exact plaintext,
		// which also requires the padding to be removed.
		aes.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] encrypted = aes.doFinal(PLAIN);
		aes.init(Cipher.DECRYPT_MODE, key, iv);
		assertArrayEquals(PLAIN, aes.doFinal(encrypted));
	}
}
