package jara.util;

import jara.platform.exception.JaraException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA 암호화, 복호화
 */
public class GRsaUtil {
	/*
	 * Java 암호화를 위해서는 아래와 같은 정해진 포맷에 따라 사용해야 한다.
	 * Transformation of the form: "algorithm/mode/padding" or
	 * "algorithm//padding" (in the latter case, the default mode,
	 * "ECB", is used).
	 */
	
	/**
	 * 알고리즘 : RSA(Rivest-Shamir-Adleman)
	 * 	=> 키도 다르고, Padding도 다른 것으로 생각하자.
	 */
	private static final String ALGORITHM_RSA = "rsa";
	
	/**
	 * 암호화 정책 : RSA/ECB/PKCS1Padding
	 */
	private static final String ALGORITHM_RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	
	/**
	 * RSA 키 길이 : 2048(default)
	 */
	private static final int DEFAULT_KEY_SIZE = 2048; 
	
	/**
	 * 암호키 생성 변환 진수
	 */
	private static final int RADIX = 16;
	
	/**
	 * 비밀키 추출 옵션
	 */
	public final static String OPTION_TYPE_ALL = "A";
	
	/**
	 * 비밀키 추출 옵션
	 */
	public final static String OPTION_TYPE_SIMPLE = "S";
	
	/**
	 * 비밀키 추출 옵션
	 */
	public final static String OPTION_TYPE_EXTEND = "E";
	
	/**
	 * 기본 2048 RSA Key 생성
	 * a private key, public key, and public key specification(public key modulus, public key exponent)
	 * 
	 * @return Map 객체에 [privateKey, publicKey], [publicKeyModulus, publicKeyExponent] 포함
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 */
	public static Map<String, Object> generationKey() throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException {
		return generationKey(DEFAULT_KEY_SIZE);
	}
	
	
	/**
	 * keysize RSA Key 생성
	 * a private key, public key, and public key specification(public key modulus, public key exponent)
	 * 
	 * @param keySize 사용자 정의 RSA 키 길이(예. 1024, 2048)
	 * @return Map 객체에 [privateKey, publicKey], [publicKeyModulus, publicKeyExponent] 포함
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 */
	public static Map<String, Object> generationKey(int keySize) throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException {
		return generationKey(keySize, OPTION_TYPE_ALL);
	}
	
	/**
	 * 기본 2048 RSA Key 생성
	 * option : A(All), S(Simple), E(Extend)
	 * 
	 * @param optionType (A:매개 변수 전부 - private key, public key, and public key specification(public key modulus, public key exponent), 
	 * 				  	  S: private key, public key만, E: 매개변수만)
	 * @return Map 객체에 [privateKey, publicKey], [publicKeyModulus, publicKeyExponent] 포함
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 */
	public static Map<String, Object> generationKey(String optionType) throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException {
		return generationKey(DEFAULT_KEY_SIZE, optionType);
	}
	
	/**
	 * keysize와 option에 따른 RSA Key 생성
	 * option : A(All), S(Simple), E(Extend)
	 * 
	 * @param keySize 사용자 정의 RSA 키 길이(예. 1024, 2048)
	 * @param optionType (A:매개 변수 전부 - private key, public key, and public key specification(public key modulus, public key exponent), 
	 * 				  	  S: private key, public key만, E: 매개변수만)
	 * @return Map 객체에 [privateKey, publicKey], [publicKeyModulus, publicKeyExponent] 포함
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 */
	public static Map<String, Object> generationKey(int keySize, String optionType) throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException {
		
		// All four strings are always computed. optionType only decides which of them go into the
		// map.
		String privateKeyStr = "";
		String publicKeyStr = "";		
		String publicKeyModulus = "";
		String publicKeyExponent = "";
		
		Map<String, Object> keySet = new HashMap<String, Object>();
		
		try {
			// JCA algorithm names are case-insensitive, so "rsa" selects the same provider
			// algorithm as "RSA".
			KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM_RSA);
			// keySize is the modulus length in bits. With 2048 the modulus is 512 hex digits, and
			// the usual exponent 65537 becomes "10001".
			generator.initialize(keySize);
			
			KeyPair keyPair = generator.genKeyPair();
			
			PublicKey publicKey = keyPair.getPublic();			
			// getEncoded() gives the X.509 form for the public key and PKCS#8 for the private key,
			// which are the forms toPublicKey and toPrivateKey read back.
			publicKeyStr = Base64.encodeBase64String(publicKey.getEncoded());
			
			PrivateKey privateKey = keyPair.getPrivate();
			privateKeyStr = Base64.encodeBase64String(privateKey.getEncoded());
			
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			
			RSAPublicKeySpec publicSpec = keyFactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
			// Hex with no prefix or leading zeros. generatePublicKey parses with the same RADIX,
			// so both sides must keep it at 16.
			publicKeyModulus = publicSpec.getModulus().toString(RADIX); // 16진수로 표현
			publicKeyExponent = publicSpec.getPublicExponent().toString(RADIX);
			
			// equals is called on the constant, so a null or unknown optionType gives an empty map
			// rather than an exception.
			if ( OPTION_TYPE_ALL.equals(optionType) || OPTION_TYPE_SIMPLE.equals(optionType) ) {
				keySet.put("privateKey", privateKeyStr);
				keySet.put("publicKey", publicKeyStr);				
			}
			
			if ( OPTION_TYPE_ALL.equals(optionType) || OPTION_TYPE_EXTEND.equals(optionType) ) {
				keySet.put("publicKeyModulus", publicKeyModulus);
				keySet.put("publicKeyExponent", publicKeyExponent);
			}
			
		} catch (NoSuchAlgorithmException ne) {
			// Each catch rethrows unchanged. Java's precise rethrow lets the final catch
			// (Exception) compile, because only declared or unchecked exceptions can reach it.
			throw ne;
		} catch (InvalidKeySpecException ke) {
			throw ke;
		} catch (Exception e) {
			throw e;
		}
		return keySet;
	}		
	
	/**
	 * Encrypt
	 * RSA 암호화
	 * 
	 * @param plainText 암호화할 문자열
	 * @param key RSA public key
	 * @return RSA 암호화 후 Base64 처리된 문자열
	 * @throws JaraException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encrypt(String plainText, PublicKey key) throws JaraException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		
		byte[] encrypted = null;
		String encryptedString = "";		
		
		try {
			// PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key accepts at most 256 - 11 = 245
			// UTF-8 bytes, about 81 Hangul syllables at 3 bytes each. Longer input fails in
			// doFinal.
			byte[] byteText = plainText.getBytes(StandardCharsets.UTF_8);
			
			// A Cipher holds per-operation state, so a fresh one is made on every call instead of
			// sharing an instance between threads.
			Cipher cipher = Cipher.getInstance(ALGORITHM_RSA_TRANSFORMATION);
			
		    // java.security.InvalidKeyException: Key must be instance of RSAPublicKey or RSAPrivateCrtKey
		    // 위와 같이 키를 잘못 사용할 경우 여기서 오류가 발생한다.
			cipher.init(Cipher.ENCRYPT_MODE, key); 
			// PKCS#1 v1.5 encryption adds random padding, so the same text gives a different
			// ciphertext each time. The output is always modulus-sized: 256 bytes, or 344 Base64
			// characters.
			encrypted = cipher.doFinal(byteText);
			
			// byte 배열이기 때문에 String으로 변환하기 어렵다. 따라서 base64 encode가 필요하다.
			encryptedString = Base64.encodeBase64String(encrypted); 
			
		} catch (NoSuchAlgorithmException ne) {
			throw ne;
		} catch (NoSuchPaddingException pe) {
			throw pe;
		} catch (InvalidKeyException ke) {
			throw ke;
		} catch (IllegalBlockSizeException ie) {
			throw ie;
		} catch (BadPaddingException be) {
			throw be;
		} catch (Exception e) {
			throw e;
		} 
		
		return encryptedString;		
	}	
	
	
	/**
	 * Encrypt
	 * RSA 암호화
	 * 
	 * @param plainText 암호화할 문자열
	 * @param publicKeyModulus RSA public key modulus 
	 * @param publicKeyExponent RSA public key exponent
	 * @return RSA 암호화 후 Base64 처리된 문자열
	 * @throws JaraException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encrypt(String plainText, String publicKeyModulus, String publicKeyExponent) throws JaraException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		// return 입력받은 문자열을 binary convert하여 RSA encrypt 한 후 base64로 encode한 값
		return encrypt(plainText, generatePublicKey(publicKeyModulus, publicKeyExponent));
	}

	/**
	 * Encrypt
	 * RSA 암호화
	 * 
	 * @param plainText 암호화할 문자열
	 * @param base64encodedPublicKey base64 처리된 RSA public key
	 * @return RSA 암호화 후 Base64 처리된 문자열
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String encrypt(String plainText, String base64encodedPublicKey) throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		return encrypt(plainText, toPublicKey(base64encodedPublicKey));
	}
	
	
	/**
	 * Decrypt
	 * RSA 복호화
	 * 
	 * @param encodedText public key로 encrypt 후 Base64 처리된 문자열
	 * @param key RSA private key
	 * @return RSA 복호화된 문자열
	 * @throws JaraException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String decrypt(String encodedText, PrivateKey key) throws JaraException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		
		byte[] decrypted = null;
		String decryptedString = "";		
		
		try {
			// commons-codec decodes leniently and skips characters outside the Base64 alphabet, so
			// damaged input usually surfaces later in doFinal.
			byte[] encryptedBytes = Base64.decodeBase64(encodedText); // encrypt back to convert base64 encode bytes
			
			// A private key that does not match the encrypting public key normally fails in
			// doFinal with BadPaddingException.
			Cipher cipher = Cipher.getInstance(ALGORITHM_RSA_TRANSFORMATION);
			
			/*
		     * java.security.InvalidKeyException: Key must be instance of RSAPublicKey or RSAPrivateCrtKey 
		     * 위와 같이 키를 잘못 사용할 경우 여기서 오류가 발생한다.
			**/
			
			cipher.init(Cipher.DECRYPT_MODE, key);
			
			// RSA로 decrypt한 값을 binary로 변환한 byte배열을 만들고, 이를 string으로 인코딩한다.
			decrypted = cipher.doFinal(encryptedBytes);
			// Decoded as UTF-8 to mirror encrypt. Bytes from another charset come back garbled
			// rather than throwing.
			decryptedString = new String(decrypted, StandardCharsets.UTF_8);

		} catch (NoSuchAlgorithmException ne) {
			throw ne;
		} catch (NoSuchPaddingException pe) {
			throw pe;
		} catch (InvalidKeyException ke) {
			throw ke;
		} catch (IllegalBlockSizeException ie) {
			throw ie;
		} catch (BadPaddingException be) {
			throw be;
		} catch (Exception e) {
			throw e;
		} 
		
		return decryptedString;		
	}	
	
	
	/**
	 * Decrypt
	 * RSA 복호화
	 * 
	 * @param encodedText public key로 encrypt 후 Base64 처리된 문자열
	 * @param encodedBase64PrivateKey Base64 처리된 RSA private key
	 * @return RSA 복호화된 문자열
	 * @throws JaraException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public static String decrypt(String encodedText, String encodedBase64PrivateKey) throws JaraException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
		return decrypt(encodedText, toPrivateKey(encodedBase64PrivateKey));
	}	
	
	/**
	 * Converts a Base64 encoded String to an instance of {@link PublicKey}
	 * 
	 * @param encodedBase64PublicKey
	 * @return RSA public key 
	 * @throws JaraException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey toPublicKey(String encodedBase64PublicKey) throws JaraException, InvalidKeySpecException, NoSuchAlgorithmException {
		
		PublicKey key = null; 
		
		try {
			// Base64 to binary로 변환한다. 
			byte[] bytePublicKey = Base64.decodeBase64(encodedBase64PublicKey);
			
			/*
			 * public key : X509EncodedKeySpec
			 * private key : PKCS8EncodedKeySpec
			 */
		    KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
		    // Expects the X.509 SubjectPublicKeyInfo bytes, such as the "publicKey" entry of
		    // generationKey. A bare PKCS#1 key gives InvalidKeySpecException.
		    X509EncodedKeySpec publicKey = new X509EncodedKeySpec(bytePublicKey);
		    
			key = keyFactory.generatePublic(publicKey);
			
		} catch (NoSuchAlgorithmException ne) {
			throw ne;
		} catch (InvalidKeySpecException ie) {
			throw ie;
		}  catch (Exception e) {
			throw e;
		}
		
		return key;		
	}
	
	
	/**
	 * Generate public key
	 * 
	 * @param publicKeyModulus
	 * @param publicKeyExponent
	 * @return RSA public key
	 * @throws JaraException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PublicKey generatePublicKey(String publicKeyModulus, String publicKeyExponent) throws JaraException, NoSuchAlgorithmException, InvalidKeySpecException {
		
		PublicKey key = null;
		
		try {
			/**
			 * 16진수 문자열로 부터 새로운 BigInteger 생성자
			 */
			BigInteger modulus = new BigInteger(publicKeyModulus, RADIX);
			// Both strings must be base-16 digits without a "0x" prefix. Anything else throws
			// NumberFormatException, which the generic catch passes on.
			BigInteger exponent = new BigInteger(publicKeyExponent, RADIX);
			RSAPublicKeySpec publicKey = new RSAPublicKeySpec(modulus, exponent);
			
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			key = keyFactory.generatePublic(publicKey);
			
		} catch (NoSuchAlgorithmException ne) {
			throw ne;
		} catch (InvalidKeySpecException ie) {
			throw ie;
		}  catch (Exception e) {
			throw e;
		}
		
		return key;		
	}

	
	/**
	 * Generate RSAPublicKeySpec
	 * @param publicKey
	 * @return RSAPublicKeySpec
	 * @throws Exception
	 */
	public static RSAPublicKeySpec getPublicKeySpec(PublicKey publicKey) throws Exception {
		RSAPublicKeySpec publicSpec = null;
		try {			
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			// Throws InvalidKeySpecException when the key cannot be expressed as an RSA
			// modulus/exponent pair.
			publicSpec = keyFactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
		
		}  catch (Exception e) {
			throw e;
		}
		return publicSpec;		
	}
	
	
	/**
	 * Get RSA public key modulus, 16진수 문자열로 반환
	 * @param publicSpec
	 * @return
	 * @throws JaraException
	 */
	public static String getPublicKeyModulus(RSAPublicKeySpec publicSpec) throws JaraException {
		String publicKeyModulus = "";
		try {			
			// The same hex form as the "publicKeyModulus" entry of generationKey, so the two can
			// be compared as strings.
			publicKeyModulus = publicSpec.getModulus().toString(RADIX);
		}  catch (Exception e) {
			throw e;
		}
		return publicKeyModulus;		
	}
	
	
	/**
	 * Get RSA public key exponent, 16진수 문자열로 반환
	 * @param publicSpec
	 * @return
	 * @throws JaraException
	 */
	public static String getPublicExponent(RSAPublicKeySpec publicSpec) throws JaraException {
		String publicKeyExponent = "";
		try {			
			publicKeyExponent = publicSpec.getPublicExponent().toString(RADIX);
		}  catch (Exception e) {
			throw e;
		}
		return publicKeyExponent;		
	}
	
	
	/**
	 * Converts a Base64 encoded String to an instance of {@link PrivateKey}
	 * 
	 * @param encodedBase64PrivateKey
	 * @return RSA private key
	 * @throws JaraException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey toPrivateKey(String encodedBase64PrivateKey) throws JaraException, NoSuchAlgorithmException, InvalidKeySpecException {
		PrivateKey key = null;
		
		try {
			// Base64 to binary로 변환한다. 
			byte[] bytePrivateKey = Base64.decodeBase64(encodedBase64PrivateKey);
	
			/*
			 * public key : X509EncodedKeySpec
			 * private key : PKCS8EncodedKeySpec
			 */
			KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
			// Expects PKCS#8 bytes, such as the "privateKey" entry of generationKey.
			PKCS8EncodedKeySpec privateKey = new PKCS8EncodedKeySpec(bytePrivateKey);
		    
			key = keyFactory.generatePrivate(privateKey);
					
		} catch (NoSuchAlgorithmException ne) {
			throw ne;
		} catch (InvalidKeySpecException ie) {
			throw ie;
		}  catch (Exception e) {
			throw e;
		}
		return key;
	}

}
