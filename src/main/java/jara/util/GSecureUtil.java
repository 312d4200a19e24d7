/*
 * Builds numeric codes: a random decimal code fitted to a requested length, and a code that wraps
 * the last four digits of a sequence between two salt characters.
 */
package jara.util;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GSecureUtil {
	
	public static String genAuthenticationCode(int digit) {
		String code = "";
		
		SecureRandom random = new SecureRandom();
		
		// A random 130-bit value has at most 40 decimal digits, so it is then padded or cut to the
		// requested length.
		code = new BigInteger(130, random).toString();
		
		
		//자리수가 모자라는 경우 0 값 붙여서 처리.
		if (code.length() < digit) {
			code = GStringUtil.leftPad(code, digit, "0");
		}
		
		if (code.length() > digit) {
			code = GStringUtil.right(code, digit);
		}
		
		return code;
	}
	
	/**
	 * 전송내역의 N/ R/ Comment / Alarm코드 생성
	 * @return
	 */
	public static String makeNARCode(long seq, String salt) {
		String returnVal	= "";
		long last4digit		= 0L;
		
		// Only a sequence above 999 with a two-character salt gets a code; e.g. seq 123456 with
		// salt "AB" gives "A3456B", and anything else returns an empty string.
		if (seq > 999) {
			if(salt.length() == 2) {
				last4digit = seq % 10000;
				returnVal  = salt.substring(0,1) + String.format("%04d", last4digit) + salt.substring(1,2);
			}
		}
		
		return returnVal;
	}
}
