package jara.util;

import jara.platform.collection.GData;
import jara.platform.collection.GListData;
import jara.platform.exception.GException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * Validator 유틸.
 *
 * </pre>
 *
 */
public class GValidatorUtil {
	
	static Logger logger = LoggerFactory.getLogger(GValidatorUtil.class);

	/**
	 * <pre>
	 * Validation Check.
	 * (ipParam 컬럼의 필수 입력 체크)
	 * </pre>
	 * 
	 * @param ipParam
	 * @param sField
	 * @throws GException
	 */
	public static void validate(GData ipParam, String... sField) throws GException {
		for(String sKey : sField) {
			if (GStringUtil.isEmpty(GStringUtil.trim(ipParam.getString(sKey)))) {
				logger.info(String.format(">>> %s is NULL", sKey));
				throw new GException("Missing '" + sKey + "' is empty !");
			}
		}
	}

	/**
	 * <pre>
	 * 유효성 검사에서 col값이 빈값인 데이터를 null로
	 * </pre>
	 * 
	 * @param ipParam
	 * @param sField
	 */
	public static GData emptyToBeNull(GData ipParam, String... sField) {
		String sTemp = null;
		for(String sKey : sField) {
			sTemp = ipParam.getString(sKey);
			
			if ( GStringUtil.isEmpty(sTemp) ) {
				ipParam.set(sKey, null);
			}
		}
		return ipParam;
	}

	/**
	 * <pre>
	 * 유효성 검사에서 col값이 null인 데이터를 ""로
	 * </pre>
	 * 
	 * @param ipParam
	 * @param sField
	 */
	public static GData nullToBeEmpty(GData ipParam, String... sField) {
		String sTemp = null;
		for(String sKey : sField) {
			sTemp = ipParam.getString(sKey);
			
			if ( GStringUtil.isNull(sTemp) ) {
				ipParam.set(sKey, "");
			}
		}
		return ipParam;
	}
	
	public static void findDuplicated(GListData grid01, String... fields) throws GException {
		Set<String> set = new HashSet<String>();
		for (GData data : grid01.toListGData()) {
			StringBuilder sb = new StringBuilder();
			for (String field : fields) {
				String value = data.getString(field);
				sb.append(value).append('\u0000'); // keeps the fields apart
			}
			if (!set.add(sb.toString())) {
				throw new GException("000001", String.format("There are duplicated field %s in the grid01.", Arrays.asList(fields)));
			}
		}
	}
	
	public static void findDifferential(GListData grid01, String field) throws GException {
		Set<String> set = new HashSet<String>();
		for (GData data : grid01.toListGData()) {
			if (set.add(data.getString(field))) {
				if (set.size() > 1) {
					throw new GException("000001", String.format("There are different field of %s in the grid01", field));
				}
			}
		}
	}	
}
