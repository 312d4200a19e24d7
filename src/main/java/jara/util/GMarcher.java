package jara.util;

import jara.platform.collection.GData;
import jara.platform.exception.GException;

import java.util.Iterator;
import java.util.Map;

/**
 * <p>Utility class for validation of format text. </p>
 * 
 * 
 * <p>The GMarcher used for check validation text of parameters.
 * The example of cases is counted as below. </p>
 * 
 * <ul>
 * <li>Dangerous text</li>
 * <li>Integer, number or float only.</li>
 * <li>Date format.</li>
 * <li>Allowed keyword text only.</li>
 * <li>Text only.</li>
 * </ul>
 * 
 */
public class GMarcher {

	/**
	 * Check the first value of the map is not dangerous text.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @return as result false when the text is safe.<br>
	 * @throws GException when the text is dangerous.
	 */
	public static boolean isDangerous(GData map) throws GException{

		// Only the first entry the iterator yields is checked, and later entries are ignored.
		// Returns false both for safe text and for an empty map, and throws GException when the
		// text is dangerous.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			// String.valueOf turns a null value into the text "null", and that text is what gets
			// validated.
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isDangerous(sValue);

			if(!bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " is dangerous text !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check integer format content.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @return as result true for success, false for empty map.<br>
	 * @throws GException not follow validation.
	 */
	public static boolean isInteger(GData map) throws GException{

		// Only the first entry is checked. Returns true when it passes and false only for an empty
		// map; a failing value throws GException instead of returning false.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isIntegerOnly(sValue);

			if(bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " must be Integer only !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check format content is date by parameter format.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sDefineFormat format of date compared content.
	 * @return as result true for success, false for empty map.<br>
	 * @throws GException not follow validation.
	 */
	public static boolean isDateFormat(GData map, String sDefineFormat) throws GException{

		// The format is passed to isDateValid unchanged. An empty map returns false without using
		// it.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isDateValid(sValue, sDefineFormat);

			if(bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " is worng date format !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check format content has allowed keyword characters only.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @return as result true for success, false for empty map.<br>
	 * @throws GException not follow validation.
	 */
	public static boolean isAnyKeyNoSymble(GData map) throws GException{

		// Same first-entry rule as isInteger: true on pass, false on an empty map, GException on
		// failure.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isKeywordAllowed(sValue);

			if(bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " must be is any key only !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check format content is text only.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @return as result true for success, false for empty map.<br>
	 * @throws GException not follow validation.
	 */
	public static boolean isStringOnly(GData map) throws GException{

		// Same first-entry rule as isInteger, checked with isTextOnly.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isTextOnly(sValue);

			if(bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " must be text only !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check format content is float only.
	 *
	 * @param map of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @return as result true for success, false for empty map.<br>
	 * @throws GException not follow validation.
	 */
	public static boolean isFloatOnly(GData map) throws GException{

		// Same first-entry rule as isInteger, checked with isFloatOnly.
		boolean bolProcess = false;
		Iterator it = map.entrySet().iterator();
		if(it.hasNext()){
			Map.Entry pairs = (Map.Entry)it.next();
			String sName = (String)pairs.getKey();
			String sValue = String.valueOf((pairs.getValue()));

			bolProcess = GValidationFormatString.isFloatOnly(sValue);

			if(bolProcess)
				return bolProcess;
			else
				throw new GException(sName + ": " + sValue + " must be Float only !");
		}else{
			return bolProcess;
		}
	}

	/**
	 * Check the given fields are present and text only.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sField of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyString(GData ipParam, String... sField) throws GException{

		// Fields are checked in the order given, and the first failure throws. A field that is
		// missing, or blank after trimming, throws before its format is checked.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				// Scans every entry for the one whose key equals the field name. The value checked
				// is taken from that entry, not from getString.
				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));
						if(!GValidationFormatString.isTextOnly(sValue)){
							throw new GException(sName + ": " + sValue + " must be Text only !");
						}
					}
				}
			}
		}
	}

	/**
	 * Check the given fields are present and integer only.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sField is name of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyInteger(GData ipParam, String... sField) throws GException{

		// Same presence rule as ValidateOnlyString, then each matching value must pass
		// isIntegerOnly.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));

						if(!GValidationFormatString.isIntegerOnly(sValue)){
							throw new GException(sName + ": " + sValue + " must be Integer only !");
						}
					}
				}
			}
		}
	}

	/**
	 * Check the given fields are present and number only.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sField is name of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyNumber(GData ipParam, String... sField) throws GException{

		// Same presence rule as ValidateOnlyString, then each matching value must pass
		// isNumberOnly.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));
						if(!GValidationFormatString.isNumberOnly(sValue)){
							throw new GException(sName + ": " + sValue + " must be Float only !");
						}
					}
				}
			}
		}
	}


	/**
	 * Check the given fields are present, contain a point and are float only.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sField is name of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyFloat(GData ipParam, String... sField) throws GException{

		// Same presence rule as ValidateOnlyString, then each matching value must contain a point
		// and pass isFloatOnly.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));
						// A value without a point is rejected here before isFloatOnly runs. "12"
						// throws, and "12.5" goes on to isFloatOnly.
						if(sValue.toString().contains(".")){
							if(!GValidationFormatString.isFloatOnly(sValue)){
								throw new GException(sName + ": " + sValue + " must be Float only !");
							}
						}else{
							throw new GException(sName + ": " + sValue + " must be Float only !");
						}
					}
				}
			}
		}
	}

	/**
	 * Check the given fields are present and dates in the required format.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sDefineFormat format of date as use format.
	 * @param sField is name of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyDate(GData ipParam, String sDefineFormat, String... sField) throws GException{

		// The one sDefineFormat applies to every listed field.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));
						if(!GValidationFormatString.isDateValid(sValue, sDefineFormat)){
							throw new GException(sName + ": " + sValue + " must be follow this format: " + sDefineFormat + " only !");
						}
					}
				}
			}
		}
	}

	/**
	 * Check the given fields are present and allowed keyword characters only.
	 *
	 * @param ipParam of parameter that you want chack. key is name of parameter and value is content of that parameter.
	 * @param sField is name of parameter set.
	 * @throws GException not follow validation.
	 */
	public static void ValidateOnlyAnyKeyNoSymble(GData ipParam, String... sField) throws GException{

		// Same presence rule as ValidateOnlyString, then each matching value must pass
		// isKeywordAllowed.
		for(String sKey : sField){
			if(GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){
				throw new GException("Missing '" + sKey + "' is empty !");
			}

			if(!GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))){

				Iterator it = ipParam.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					String sName = (String)pairs.getKey();
					if(sKey.equals(sName)){
						String sValue = String.valueOf((pairs.getValue()));
						if(!GValidationFormatString.isKeywordAllowed(sValue)){
							throw new GException(sName + ": " + sValue + " must be letter & number only !");
						}
					}
				}
			}
		}
	}
}
