/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as uppercase hex text. The key
 * comes from a seed string, so both sides must pass the same seed. encrypt turns the UTF-8 bytes
 * into cipher bytes and then into hex through toHex. decrypt reverses this with toByte and the
 * same derived key. Each call builds its own Cipher, so calls share no state.
 */
package www.thl.com.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密、解密。密钥由 seed（调用方传入包名）经 SHA-256 取前 16 字节得到，
 * 同一 seed 总得到同一密钥；密文以十六进制文本保存。
 */
public class AESEncryptor {

	/**
	 * PKCS5 padding rounds output up to the next multiple of 16 bytes, and an exact multiple gains
	 * a whole extra block: 5 bytes of text give 16 cipher bytes (32 hex characters), and 16 bytes
	 * give 32.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 加密；seed 或明文为 null 时返回 null
	 */
	public static String encrypt(String seed, String cleartext) {
		if (seed == null || cleartext == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(seed));
			return toHex(cipher.doFinal(cleartext.getBytes(UTF8)));
		} catch (Exception e) {
			// Any failure from the cipher or the key is printed and reported as null, never
			// thrown.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密；密文为空、不是本类生成的或 seed 不同时返回 null
	 */
	public static String decrypt(String seed, String encrypted) {
		if (seed == null || encrypted == null || encrypted.length() == 0) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(seed));
			return new String(cipher.doFinal(toByte(encrypted)), UTF8);
		} catch (Exception e) {
			// Odd-length or non-hex text and padding failures all land here and come back as null,
			// with nothing printed.
			return null;
		}
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		// SHA-256 yields 32 bytes; copyOf keeps the first 16, which gives a 128-bit AES key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	private static String toHex(byte[] buf) {
		StringBuilder result = new StringBuilder(2 * buf.length);
		for (byte b : buf) {
			// The high nibble goes first. For byte -1 (0xFF), (b >> 4) & 0x0f is 15 and b & 0x0f
			// is 15, giving "FF". The mask removes the sign extension of negative bytes.
			result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return result.toString();
	}

	private static byte[] toByte(String hexString) {
		if (hexString.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			// Each pair of characters parses as 0 to 255, and the cast keeps the low 8 bits, so
			// "FF" becomes byte -1. A non-hex pair throws NumberFormatException.
			result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
