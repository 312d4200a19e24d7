package jara.util;

import java.math.BigDecimal;

/**
 * <p>Utility class for easy handle some math operator. </p>
 * 
 * 
 * <p>The GMathUtil is used for easy handle some math operator on big decimal numbers.
 * Division uses a scale of 5 decimals by default.</p>
 * 
 *
 */
public class GMathUtil {

	/**
	 * These equal BigDecimal's int rounding constants 0 through 7 and are passed straight to
	 * divide and setScale. Other values throw IllegalArgumentException.
	 */
	public static final int ROUND_UP = 0;
	public static final int ROUND_DOWN = 1;
	public static final int ROUND_CEILING = 2;
	public static final int ROUND_FLOOR = 3;
	public static final int ROUND_HALF_UP = 4;
	public static final int ROUND_HALF_DOWN = 5;
	public static final int ROUND_HALF_EVEN = 6;
	public static final int ROUND_UNNECESSARY = 7;
	
	/**
	 * To provide power a**b of big decimal number.
	 * 
	 * @param n1 the base who'll process.
	 * @param n2 the exponent who'll process.
	 * @return n1 ** n2
	 */
	public static BigDecimal bdPow(BigDecimal n1, BigDecimal n2){

		BigDecimal bd = null;
		try {
			// intValueExact throws ArithmeticException when n2 has a fractional part or lies
			// outside the int range, for example 2.5 or 3E9.
			bd = n1.pow(n2.intValueExact());
		} catch (ArithmeticException e) {
			throw e;
		}
		return bd;

	}

	/**
	 * To provide power a**b of big decimal number.
	 * 
	 * @param n1 the base who'll process.
	 * @param n2 the exponent who'll process.
	 * @return n1 ** n2
	 */
	public static BigDecimal bdPow(BigDecimal n1, int n2){

		BigDecimal bd = null;
		try {
			// BigDecimal.pow throws ArithmeticException for an exponent outside 0 to 999999999, so
			// negative exponents fail.
			bd = n1.pow(n2);
		} catch (ArithmeticException e) {
			throw e;
		}
		return bd;

	}

	/**
	 * To provide power a**b of big decimal number.
	 * 
	 * @param n1 the base who'll process.
	 * @param n2 the exponent who'll process.
	 * @return n1 ** n2
	 */
	public static BigDecimal bdPow(BigDecimal n1, long n2){

		BigDecimal bd = null;
		try {
			// The cast keeps only the low 32 bits, so 4294967298L becomes 2.
			bd = n1.pow((int)n2);
		} catch (ArithmeticException e) {
			throw e;
		}
		return bd;

	}

	/**
	 * To provide addition a+b of big decimal number.
	 * 
	 * @param n1 the first number who'll process.
	 * @param n2 the second number who'll process.
	 * @return n1 + n2
	 */
	public static BigDecimal bdAdd(BigDecimal n1, BigDecimal n2){

		return n1.add(n2);

	}

	/**
	 * To provide substraction a-b of big decimal number.
	 * 
	 * @param n1 the first number who'll process.
	 * @param n2 the second number who'll process.
	 * @return n1 - n2 
	 */
	public static BigDecimal bdDiff(BigDecimal n1, BigDecimal n2){

		return n1.add(n2.negate());

	}

	/**
	 * To provide multiplication axb of big decimal number.
	 * 
	 * @param n1 the first number who'll process.
	 * @param n2 the second number who'll process.
	 * @return n1 * n2
	 */
	public static BigDecimal bdMultiply(BigDecimal n1, BigDecimal n2){

		return n1.multiply(n2);

	}

	/**
	 * To provide division a/b of big decimal number, with scale 5 and half up rounding.
	 * 
	 * @param n1 the dividend who'll process.
	 * @param n2 the divisor who'll process.
	 * @return n1 / n2
	 */
	public static BigDecimal bdDivide(BigDecimal n1, BigDecimal n2){

		// Example: 1 / 3 gives 0.33333, and 2 / 3 gives 0.66667.
		return bdDivide(n1, n2, 5, ROUND_HALF_UP);

	}

	/**
	 * To provide division a/b of big decimal number, with scale 5.
	 * 
	 * @param n1 the dividend who'll process.
	 * @param n2 the divisor who'll process.
	 * @param roundingMode optimize result decimal rounding mode. 
	 * @return n1 / n2 with 5 decimals
	 */
	public static BigDecimal bdDivide(BigDecimal n1, BigDecimal n2, int roundingMode){

		return bdDivide(n1, n2, 5, roundingMode);

	}
	
	/**
	 * To provide division a/b of big decimal number.
	 * 
	 * @param n1 the dividend who'll process.
	 * @param n2 the divisor who'll process.
	 * @param scale decimal of result will you want result show. 
	 * @param roundingMode optimize result decimal rounding mode. 
	 * @return n1 / n2 with scale decimals
	 */
	public static BigDecimal bdDivide(BigDecimal n1, BigDecimal n2, int scale, int roundingMode){

		BigDecimal bd = null;
		try {
			// equals also compares scale, so only a zero of scale 0 takes this shortcut, which
			// returns zero even when n2 is zero. 0.00 / 0 reaches divide and throws
			// ArithmeticException.
			if(n1.equals(BigDecimal.ZERO))return BigDecimal.ZERO.setScale(scale, roundingMode);
			
			bd = n1.divide(n2, scale, roundingMode);
			
		} catch (ArithmeticException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
		return bd;

	}

}
