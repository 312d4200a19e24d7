/*
 * Formats dates and derives calendar fields and elapsed-time figures relative to today. The
 * pattern constants use SimpleDateFormat syntax and are meant for the two pattern-based formatting
 * methods. The day, month and year getters format a Date as yyyy-MM-dd, parse that back into a
 * LocalDate and return the chosen field as a string. The counting methods measure from a given
 * year, month and day up to the current date, either as the components of a Period or as whole
 * ChronoUnit spans. All "current" values use the JVM's default time zone.
 */
package jara.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class GDateUtilDateTime {

	/**
	 * In SimpleDateFormat syntax MM is month, mm is minute, HH is the 24-hour hour and SSS is
	 * milliseconds, so FORMAT_DATETIME renders 2024-03-10 09:05:07 as 20240310090507.
	 */
	public static final String FORMAT_YEAR = "yyyy";
	public static final String FORMAT_MONTH = "MM";
	public static final String FORMAT_DAY = "dd";
	
	public static final String FORMAT_DATE = "yyyyMMdd";
	public static final String FORMAT_DATETIME = "yyyyMMddHHmmss";
	public static final String FORMAT_FULL_DATETIME = "yyyyMMddHHmmssSSS";
	public static final String FORMAT_TIME = "HHmmss";
	public static final String FORMAT_TIME_TYPE1 = "HH:mm:ss";
	public static final String FORMAT_TIMESTAMP = "HHmmssSSS";
	
	public static final String FORMAT_HOUR = "HH";
	public static final String FORMAT_MINUTE = "mm";
	public static final String FORMAT_SECOND = "ss";
	public static final String FORMAT_MILLISECOND = "SSS";
	
	public static final String FORMAT_DATE_TYPE1 = "yyyy-MM-dd";
	
	/**
	 * The aa token adds the locale's AM/PM marker, so output changes twice a day, while
	 * FORMAT_FILE_LOG_TYPE2 changes every hour.
	 */
	public static final String FORMAT_FILE_LOG_TYPE1 = "yyyyMMddaa";
	public static final String FORMAT_FILE_LOG_TYPE2 = "yyyyMMddHH";
	public static final String FORMAT_TIMESTAMP_TYPE1 = "yyyyMMddHHmm";
	
	  /**
	   * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
	   * threads. An invalid pattern makes the constructor throw IllegalArgumentException.
	   */
	  public static String getDayCurrentPattern(String pattern) {
	    DateFormat dateFormat =  new SimpleDateFormat(pattern);
	        Date date = new Date();
	        String datetime = dateFormat.format(date);
	        return datetime;
	}
  
  /**
   * Works the same as getDayCurrentPattern but formats the supplied date instead of now.
   */
  public static String getDatetimeformat(String pattern,Date date) {
		  DateFormat dateFormat =  new SimpleDateFormat(pattern);
		  String datetime = dateFormat.format(date);
		  return datetime;
	}
  
  /**
   * Round-trips today through a yyyy-MM-dd string into a LocalDate, then left-pads the day of
   * month to two digits, so 7 becomes "07" and 25 stays "25".
   */
  public static String getDayCurrent() {
	    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
	    String date = simpleDateFormat.format(new Date());
	    LocalDate localDate=LocalDate.parse(date);
	    String day = new StringBuilder().append(localDate.getDayOfMonth()).toString();
	    String result = null;
	    // getDayOfMonth is 1 to 31, so the text is one or two characters long and one of these
	    // branches sets result.
	    if(day.length()==1) {
	    	String zero = "0";
	    	result = new StringBuilder().append(zero).append(day).toString();
	    }else if(day.length()==2) {
	    	result = day;
	    }
	    return result;
	}
	
	/**
	 * Uses the same round-trip as getDayCurrent but pads the month value 1 to 12, so March yields
	 * "03".
	 */
	public static String getMonthCurrent() {
	    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
	    String date = simpleDateFormat.format(new Date());
	    LocalDate localDate=LocalDate.parse(date);
	    String month = new StringBuilder().append(localDate.getMonthValue()).toString();
	    String result = null;
	    if(month.length()==1) {
	    	String zero = "0";
	    	result = new StringBuilder().append(zero).append(month).toString();
	    }else if(month.length()==2) {
	    	result = month;
	    }
	    return result;
	}
	
	/**
	 * The year is returned unpadded, for example "2024".
	 */
	public static String getYearCurrent() {
	    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
	    String date = simpleDateFormat.format(new Date());
	    LocalDate localDate=LocalDate.parse(date);
	    String year = new StringBuilder().append(localDate.getYear()).toString();
	    return year;
	}
	
	/**
	 * Applies the getDayCurrent steps to the given date, read in the default time zone.
	 */
	public static String getDay(Date dateValue) {
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
		String date = simpleDateFormat.format(dateValue);
		LocalDate localDate=LocalDate.parse(date);
		String day = new StringBuilder().append(localDate.getDayOfMonth()).toString();
		String result = null;
		if(day.length()==1) {
			String zero = "0";
			result = new StringBuilder().append(zero).append(day).toString();
		}else if(day.length()==2) {
			result = day;
		}
		return result;
	}
	
	/**
	 * Applies the getMonthCurrent steps to the given date, so any date in March yields "03".
	 */
	public static String getMonth(Date dateValue) {
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
		String date = simpleDateFormat.format(dateValue);
		LocalDate localDate=LocalDate.parse(date);
		String month = new StringBuilder().append(localDate.getMonthValue()).toString();
		String result = null;
		if(month.length()==1) {
			String zero = "0";
			result = new StringBuilder().append(zero).append(month).toString();
		}else if(month.length()==2) {
			result = month;
		}
		return result;
	}
	
	public static String getYear(Date dateValue) {
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(FORMAT_DATE_TYPE1);
		String date = simpleDateFormat.format(dateValue);
		LocalDate localDate=LocalDate.parse(date);
		String year = new StringBuilder().append(localDate.getYear()).toString();
		return year;
	}

 /**
  * Returns only the days component of the Period from the given date to today, not the total
  * number of days. From 2000-01-15 to 2024-03-10 the Period is 24 years, 1 month, 24 days, so the
  * result is "24". A month outside 1 to 12 or an invalid day makes Month.of or LocalDate.of throw
  * DateTimeException, and a date after today gives negative components.
  */
 public static String getCountDay(int year,int month,int day) {
	 
	    	LocalDate today = LocalDate.now(); 
	        LocalDate birthday = LocalDate.of(year, Month.of(month), day);
	        Period p = Period.between(birthday, today); 
	        long days = ChronoUnit.DAYS.between( birthday, today ); 
	        new StringBuilder().append("You are ").append(p.getYears()).append(" years, ").append(p.getMonths())
	              .append(" months, and ").append(p.getDays()).append(" days old. (").append(days)
	              .append(" days total)").toString();
	        
	        String getDay = new StringBuilder().append(p.getDays()).toString(); 
	        return getDay;
	}
 
 /**
  * Returns the months component of the same Period, which is 0 to 11 when the date is not after
  * today. The 2000-01-15 to 2024-03-10 example yields "1".
  */
 public static String getCountMonth(int year,int month,int day) {
		    	LocalDate today = LocalDate.now(); 
		        LocalDate birthday = LocalDate.of(year, Month.of(month), day);
		        Period p = Period.between(birthday, today); 
		        long days = ChronoUnit.DAYS.between( birthday, today ); 
		        new StringBuilder().append("You are ").append(p.getYears()).append(" years, ").append(p.getMonths())
		              .append(" months, and ").append(p.getDays()).append(" days old. (").append(days)
		              .append(" days total)").toString();
		        
		        String getMonth = new StringBuilder().append(p.getMonths()).toString(); 
		        return getMonth;
	}
	 
   /**
    * Returns the years component of the same Period; the example above yields "24".
    */
   public static String getCountYear(int year,int month,int day) {
		     	LocalDate today = LocalDate.now(); 
		        LocalDate birthday = LocalDate.of(year, Month.of(month), day);
		        Period p = Period.between(birthday, today); 
		        long days = ChronoUnit.DAYS.between( birthday, today ); 
		        new StringBuilder().append("You are ").append(p.getYears()).append(" years, ").append(p.getMonths())
		              .append(" months, and ").append(p.getDays()).append(" days old. (").append(days)
		              .append(" days total)").toString();
		        
		        String getYear = new StringBuilder().append(p.getYears()).toString(); 
		        return getYear;
	}
   
	/**
	 * Computes the same Period as getCountYear and returns its years component as a string.
	 */
	public static String getCountYearFromToEnd(int year,int month,int day) {
    	LocalDate today = LocalDate.now(); 
        LocalDate birthday = LocalDate.of(year, Month.of(month), day);
        Period birth = Period.between(birthday, today); 
        long days = ChronoUnit.DAYS.between( birthday, today ); 

        new StringBuilder().append("You are ").append(birth.getYears()).append(" years, ").append(birth.getMonths())
              .append(" months, and ").append(birth.getDays()).append(" days old. (").append(days)
              .append(" days total)").toString();

        String getYear = new StringBuilder().append(birth.getYears()).toString(); 

        return getYear;
	}

	/**
	 * ChronoUnit.MONTHS counts only whole months and drops a partial one, so 2023-11-20 to
	 * 2024-03-10 gives 3. Today is built by parsing the three current-field getters back into
	 * integers.
	 */
	public static int getCountMonthFromToEnd(int year,int month,int day) {
		LocalDate start = LocalDate.of(year, month, day);
		LocalDate stop = LocalDate.of(Integer.parseInt(getYearCurrent()), Integer.parseInt(getMonthCurrent()), Integer.parseInt(getDayCurrent()));
		int monthsBetween = (int) ChronoUnit.MONTHS.between(start, stop);
		return monthsBetween;
	}
	
	/**
	 * Returns the total days between the given date and today, for example 8821 for 2000-01-15 to
	 * 2024-03-10. The result is negative when the date is in the future.
	 */
	public static int getCountDayFromToEnd(int year,int month,int day) {
		LocalDate start = LocalDate.of(year, month, day);
		LocalDate stop = LocalDate.of(Integer.parseInt(getYearCurrent()), Integer.parseInt(getMonthCurrent()), Integer.parseInt(getDayCurrent()));
		int daysBetween = (int) ChronoUnit.DAYS.between(start, stop);
		return daysBetween;
	}
	
	
	 /**
	  * Combines the Period components and the total day count into one sentence. For 2000-01-15 on
	  * 2024-03-10 the result is "You are 24 years, 1 months, and 24 days old. (8821 days total)".
	  */
	 public static String getYourBirthdayInfo(int year,int month,int day) {
	    LocalDate today = LocalDate.now(); 
        LocalDate birthday = LocalDate.of(year, Month.of(month), day);
        Period birth = Period.between(birthday, today); 
        long days = ChronoUnit.DAYS.between( birthday, today ); 
        String result =  new StringBuilder().append("You are ").append(birth.getYears()).append(" years, ").append(birth.getMonths())
              .append(" months, and ").append(birth.getDays()).append(" days old. (").append(days)
              .append(" days total)").toString();
        return result;
	 }
	
}
