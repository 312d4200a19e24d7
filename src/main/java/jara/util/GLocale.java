package jara.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * <p>Utility class for manage Locale. </p>
 * 
 * 
 *<p>Keeps the locale of the current thread in a map, keyed by id.</p>
 *
 * 
 * 1. setLocale  : To assign locale of a message identify by id and locale format.<br>
 * 2. getLocale  : To return Locale format.<br>
 *   
 * <pre>
 * Example of use Locale.
 * By default Locale 
 *        Locale localeEn = GLocale.getLocale();
 *        
 * Using Locale from language code and country code
 *        GLocale.setLocale("en", "EN");
 *        
 * Using Locale from language code and country code pair
 *        GLocale.setLocale("en_EN");
 *        
 * Clear language in global
 *        GLocale.clear();
 * </pre>
 */
public class GLocale {

	/**
	 * Each thread gets its own map, created empty on its first get. A locale set on one thread is
	 * never seen by another.
	 */
	private static final ThreadLocal local = new ThreadLocalMap();

	// Default with no parameter.
	public static final String SESSION_ID = "";
	public static final String FROM_USER = "FROM_USER";
	public static final String FROM_SESSION = "FROM_SESSION";
	public static final String FROM_REQ = "FROM_REQ";
	public static final String FROM_DEFAULT_SETTING = "";

	/**
	 * Set typing of language by using GLocale.SESSION_ID, GLocale.FROM_USER, GLocale.FROM_SESSION, GLocale.FROM_REQ.
	 * @param id is unique identify flag.
	 * @param locale is format of locale information type.
	 */
	public static void setLocale(String id, Locale locale){

		Map map = (Map)local.get();
		map.put(id, locale);
	}

	/**
	 * Set language by using to single GLocale.SESSION_ID. So that call getLocale() always get locale that same.
	 * @param locale information
	 */
	public static void setLocale(Locale locale){

		setLocale(SESSION_ID, locale);
	}

	/**
	 * set Default language.
	 * @param mLocale default locale.
	 */
	public static void setDefaultLocale(Locale mLocale){
		setLocale(FROM_DEFAULT_SETTING, mLocale);
	}

	/**
	 * set language by set language code and country code.
	 * @param language code
	 * @param country code
	 */
	public static void setLocale(String language, String country){

		setLocale(new Locale(language, country));
	}

	/**
	 * set language by language code and country code pair, or language code only.
	 * @param behavior_lang language code and country code pair "en_EN"
	 */
	public static void setLocale(String behavior_lang){

		// Splits at the first underscore only. "en_US" gives language "en" and country "US", while
		// "en_US_POSIX" gives country "US_POSIX". A null argument throws NullPointerException.
		if(behavior_lang.indexOf('_') > -1){
			setLocale(new Locale(behavior_lang.substring(0, behavior_lang.indexOf('_')), 
					behavior_lang.substring((behavior_lang.indexOf('_')+1), behavior_lang.length())));
		}else{
			setLocale(new Locale(behavior_lang));
		}
	}

	/**
	 * return global languages.
	 * there're rule for use by searching.
	 * Session id -> User -> Session -> Request -> system default
	 */
	public static java.util.Locale getLocale(){

		// The first non-null entry wins, in this fixed order. A key set to null is skipped, and
		// with no entry at all the JVM default locale is returned.
		Map map = (Map)local.get();
		if(map.get(SESSION_ID) != null){
			return (java.util.Locale)map.get(SESSION_ID);
		}else if(map.get(FROM_USER) != null){
			return (Locale)map.get(FROM_USER);
		}else if(map.get(FROM_SESSION) != null){
			return (Locale)map.get(FROM_SESSION);
		}else if(map.get(FROM_REQ) != null){
			return (Locale)map.get(FROM_REQ);
		}else{
			return Locale.getDefault();
		}
	}

	/**
	 * global get language code.
	 * @return language code
	 */
	public static String getLanguage(){

		return getLocale().getLanguage();
	}

	/**
	 * global get country code.
	 * @return country code
	 */
	public static String getCountry(){

		java.lang.String country = getLocale().getCountry();
		return country.lastIndexOf("_") > -1 ? country.substring(0, (country.length()-1)) : country;
	}

	/**
	 * clear languages in global.
	 */
	public static void clear(){

		// Replaces this thread's whole map. Without this call, entries stay until overwritten,
		// even when a pooled thread is reused for other work.
		local.set(new HashMap());
	}

	/**
	 * 
	 * <p>Functional class to use with GLocale, Auto build new ThreadLocalMap to keep. </p>
	 * 
	 *
	 */
	private static class ThreadLocalMap extends ThreadLocal{

		@Override
		protected Object initialValue() {
			return new HashMap();
		}
	}
}
