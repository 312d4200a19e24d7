package jara.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * time에 대한 문자열을 원하는 포맷으로 얻어오는 클래스
 */
public class GTimeUtil {

	private GTimeUtil() {
		
	}
	
	/**
	 * <pre>
	 * 현재 시간 [hh:mm:ss] 문자열 리턴
	 * return current time (example : 00:00:00)
	 * </pre>
	 *
	 * @return current time
	 */
	public static String currentTime() {
		TimeZone tz = TimeZone.getDefault();
		// Shifts UTC millis to local wall time, including DST. At UTC+9 (32,400,000 ms), 15:00 UTC
		// yields hour (15 + 9) % 24 = 0, printed "00".
		long value = (System.currentTimeMillis() + tz.getOffset(System.currentTimeMillis()));
		return mk2(currHH(value, tz)) + ':' + mk2(currMM(value, tz)) + ':'+ mk2(currSS(value));
	}
	
	/**
	 * <pre>
	 * 현재 시간 [hh:mm:ss[mmm]] 문자열 리턴
	 * return current time (example : 00:00:00[000])
	 * </pre>
	 *
	 * @return current time
	 */
	public static String currentTimeMillis() {
		TimeZone tz = TimeZone.getDefault();
		long value = (System.currentTimeMillis() + tz.getOffset(System.currentTimeMillis()));
		return mk2(currHH(value, tz)) + ':' + mk2(currMM(value, tz)) + ':'+ mk2(currSS(value)) + '[' + mk3(currSSS(value)) + ']';
	}
	
	/**
	 * <pre>
	 * 현재 시간 [hh:mm:ss.mmm] 문자열 리턴
	 * return current time (example : 00:00:00.000)
	 * </pre>
	 *
	 * @return current time
	 */
	public static String currentTimeMillisInBatch() {
		TimeZone tz = TimeZone.getDefault();
		long value = (System.currentTimeMillis() + tz.getOffset(System.currentTimeMillis()));
		return mk2(currHH(value, tz)) + ':' + mk2(currMM(value, tz)) + ':'+ mk2(currSS(value)) + '.' + mk3(currSSS(value));
	}
	
	/**
	 * <pre>
	 * 현재 시간 [hhmmss] 문자열 리턴
	 * return current time (example : 000000)
	 * </pre>
	 *
	 * @return current time
	 */
	public static String currentShortTime() {		
		// Removes the colons, so "09:05:03" becomes "090503".
		return currentTime().replaceAll(":", "");
	}
	
	/**
	 * <pre>
	 * 현재 날짜 [yyyyMMdd] 문자열 리턴
	 * return current date (example : 20150312)
	 * </pre>
	 *
	 * @return current date
	 */
	public static String currentShortDate() {
		// A new SimpleDateFormat is built on every call, because instances are not thread-safe.
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd");
		long currentTime = System.currentTimeMillis();
		return sdfTime.format(new Date(currentTime));
	}

	/**
	 * <pre>
	 * 현재 날짜와 시간 [yyyyMMddHHmmss] 문자열 리턴
	 * return current date and time (example : 20150312235911)
	 * </pre>
	 *
	 * @return current date and time
	 */
	public static String currentLongDate() {
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
		long currentTime = System.currentTimeMillis();
		return sdfTime.format(new Date(currentTime));
	}
	
	private static long currHH(long value, TimeZone tz) {
		return (value / 3600000) % 24;
	}

	private static long currMM(long value, TimeZone tz) {
		return (value / 60000) % 60;
	}

	private static long currSS(long value) {
		return (value / 1000) % 60;
	}

	private static long currSSS(long value) {
		return value % 1000;
	}

	private static String mk2(long value) {
		if (value < 10) {
			return "0" + String.valueOf(value);
		} else {
			return value + "";
		}

	}

	/**
	* <pre>
	* 입력받은 숫자 앞에 0을 붙여 3자리로 만든후 리턴한다.
	* </pre>
	*
	* @param value
	* @return
	 */
	private static String mk3(long value) {
		// Pads 0..999 to three digits, so 7 becomes "007" and 45 becomes "045".
		if (value < 10) {
			return "00" + String.valueOf(value);
		} else if (value < 100) {
			return "0" + String.valueOf(value);
		} else {
			return value + "";
		}
	}
	
	/**
	 * 두 날짜 사이의 초 차이값을 가져오는 메소드
	 * @param begin
	 * @param end
	 * @return
	 */
	public static long getDiffOfSec(String begin, String end) {

		long diff = 0;
		long diffSecs = 0;

		// Both strings are parsed in the default time zone. A 90-second gap gives 90, and end
		// before begin gives a negative value.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		try {

			Date beginDate = formatter.parse(begin);

			Date endDate   = formatter.parse(end);


			diff = endDate.getTime() - beginDate.getTime();

			diffSecs  = (diff / 1000 );

		} catch(Exception e) {
			// -999999 marks a parse failure, so callers must tell it apart from a real difference.
			diffSecs = -999999;
		}

		return diffSecs;

	}
}
