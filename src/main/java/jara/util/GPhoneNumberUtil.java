package jara.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Utility class for configure phone pattern. </p>
 * 
 * 
 * <p>The GPhoneNumberUtil used for validate and normalize phone numbers,
 * with or without an international prefix. </p>
 * 
 *
 */
public class GPhoneNumberUtil {

	/**
	 * Valid of phone number without international prefix.
	 *
	 * @param phoneNumber of mobile or telephone number format.
	 * @return as result number that corrected phone number.<br>
	 */
	public static String getValidPhoneNumber(java.lang.String phoneNumber){

		return getValidPhoneNumber(null, phoneNumber);
	}

	/**
	 * Valid of international phone number.
	 *
	 * @param prefix of intertel prefix eg.855 is cambodia number.
	 * @param phoneNumber of mobile or telephone number format.
	 * @return as result number that corrected phone number, or empty when invalid.<br>
	 */
	public static String getValidPhoneNumber(java.lang.String prefix, java.lang.String phoneNumber){

		// Every non-digit is removed first, so "+855 12-345-678" becomes "85512345678".
		phoneNumber = phoneNumber.replaceAll("[\\D]", "");

		if(GStringUtil.isEmpty(prefix)){

			if (!phoneNumber.startsWith("0")) {
				phoneNumber = "0" + phoneNumber;
			}
		}else{

			// With a prefix, one leading zero is dropped before the prefix is added. Prefix "855"
			// with "012345678" gives "85512345678".
			if (phoneNumber.startsWith("0")) {
				phoneNumber = phoneNumber.substring(1, phoneNumber.length());
			}

			phoneNumber = prefix + phoneNumber;
		}

		// Groups of 2-5, 3-4 and 3-4 digits let any all-digit string of 8 to 13 digits match.
		Pattern p = Pattern
				.compile("^(?:\\d{2,5})(?:\\d{3}|\\d{4})(\\d{3}|\\d{4})$");

		Matcher m = p.matcher(phoneNumber);
		if(m.matches()){
			return phoneNumber;
		}else{
			return "";
		}
	}

	/**
	 * To standard valid of international phone number.
	 *
	 * @param phoneNumber of mobile or telephone number format.
	 * @return as result number that corrected phone number.<br>
	 */
	public static String subPhoneNumberWithIntertelNumber(String phoneNumber){

		phoneNumber = nomolizPhoneNumber(phoneNumber);

		int digits = phoneNumber.replaceAll("[\\D]", "").length();
		// Counts digits after normalization. A 12- or 13-digit number loses its first three
		// characters.
		if(digits == 12 || digits == 13){
			return phoneNumber.substring(3);
		}else{
			return phoneNumber;
		}
	}

	/**
	 * To normalize standard of phone number.
	 *
	 * @param phoneNumber of mobile or telephone number format.
	 * @return as result number that corrected phone number.<br>
	 */
	public static String nomolizPhoneNumber(java.lang.String phoneNumber){

		// Every part is optional, so the start always matches and gets a "0". "+85512345678"
		// becomes "012345678", and "12345678" also becomes "012345678".
		phoneNumber = phoneNumber.replaceAll("^(\\+)?(855)?[0]?", "0");

		return phoneNumber;
	}
}
