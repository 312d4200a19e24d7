/*
 * Encrypts and decrypts strings with Triple DES, taking the key as Base64 text and passing
 * ciphertext as Base64 text. Both methods decode the key, build a DESede key through
 * SecretKeyFactory, and run a Cipher created from the bare algorithm name. That leaves mode and
 * padding at the provider's defaults, so both directions must run under the same provider.
 */
package jara.util;

import jara.platform.exception.GException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.apache.commons.codec.binary.Base64;

public class GDesUtil {

	private static final String ALGORITHM_DES = "DES";
	private static final String ALGORITHM_DESEDE = "DESede";
	private static final String ALGORITHM_TRIPLEDES = "TripleDES";

	/**
	 * The plaintext becomes bytes through the platform default charset, so decrypt must run with
	 * the same charset to restore non-ASCII text. The decoded key needs at least 24 bytes:
	 * DESedeKeySpec uses the first 24 and rejects shorter input with InvalidKeyException.
	 */
	public static String encrypt(String value, String encodedBase64Key)
			throws GException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
				NoSuchPaddingException ,IllegalBlockSizeException,BadPaddingException {
		String encryptedValue = null;
		try {
			byte[] byteValue = value.getBytes();
			byte[] encodeKey = Base64.decodeBase64(encodedBase64Key);

			DESedeKeySpec keySpec = new DESedeKeySpec(encodeKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_TRIPLEDES);
			SecretKey key = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(ALGORITHM_TRIPLEDES);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(byteValue);
			// Line breaks are removed so the result is a single line of Base64.
			encryptedValue = Base64.encodeBase64String(encrypted).replaceAll("\n", "");
		} catch (InvalidKeyException e) {
			throw e;
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (InvalidKeySpecException e) {
			throw e;
		} catch (NoSuchPaddingException e) {
			throw e;
		} catch (IllegalBlockSizeException e) {
			throw e;
		} catch (BadPaddingException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
		return encryptedValue;
	}

	/**
	 * Reverses encrypt. A wrong key or damaged ciphertext typically fails in doFinal with
	 * BadPaddingException or IllegalBlockSizeException instead of returning text.
	 */
	public static String decrypt(String value, String encodedBase64Key)
			throws GException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
				NoSuchPaddingException,IllegalBlockSizeException,BadPaddingException {
		String decryptedValue = null;
		try {
			byte[] decodedValue = Base64.decodeBase64(value);
			byte[] encodeKey = Base64.decodeBase64(encodedBase64Key);

			DESedeKeySpec keySpec = new DESedeKeySpec(encodeKey);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_TRIPLEDES);
			SecretKey key = keyFactory.generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(ALGORITHM_TRIPLEDES);
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = cipher.doFinal(decodedValue);
			decryptedValue = new String(decrypted);
		} catch (InvalidKeyException e) {
			throw e;
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (InvalidKeySpecException e) {
			throw e;
		} catch (NoSuchPaddingException e) {
			throw e;
		} catch (IllegalBlockSizeException e) {
			throw e;
		} catch (BadPaddingException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
		return decryptedValue;
	}

}
