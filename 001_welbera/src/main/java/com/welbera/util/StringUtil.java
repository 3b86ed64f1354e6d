/*
 * Builds SQL value literals from text values by attribute type code, and strips system attributes
 * from a parameter map. The two convert methods share quoteLiteral and numericLiteral and differ
 * only in the trailing comma.
 */
package com.welbera.util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringUtil {
	/**   
	 * 字符串转属性类型，结果追加到valueBuffer并以逗号结尾
	 */
	public static void convertToAttType(String typeCode, String value,
			StringBuffer valueBuffer) {
		// Codes 4 and 3 are numeric, and 12 and 1 are quoted text. For numeric codes an empty
		// value becomes null, and an unknown code appends nothing, not even the comma. With code
		// 12, it's becomes 'it''s',.
		if (typeCode.equals("4")) {
			if ("".equals(value)) {
				valueBuffer.append("null").append(",");
			} else {
				valueBuffer.append(numericLiteral(value)).append(",");
			}
		}
		if (typeCode.equals("12")) {
			valueBuffer.append(quoteLiteral(value)).append(",");
		}
		if (typeCode.equals("3")) {
			if ("".equals(value)) {
				valueBuffer.append("null").append(",");
			} else {
				valueBuffer.append(numericLiteral(value)).append(",");
			}
		}
		if (typeCode.equals("1")) {
			valueBuffer.append(quoteLiteral(value)).append(",");
		}
	}

	private static String quoteLiteral(String value) {
		// A missing value is SQL null; any other is quoted, with its single quotes doubled.
		if (value == null) {
			return "null";
		}
		return "'" + value.replace("'", "''") + "'";
	}

	private static String numericLiteral(String value) {
		if (value == null) {
			return null;
		}
		// The parse serves only as a check: a non-numeric value throws NumberFormatException
		// before anything is appended. The untrimmed original is returned, so " 12" is appended as
		// " 12". A null value returns null, which StringBuffer appends as the text null.
		new BigDecimal(value.trim());
		return value;
	}
	
	public static void convertToAttTypeWithOutDot(String typeCode, String value,
			StringBuffer valueBuffer) {
		if (typeCode.equals("4")) {
			if ("".equals(value)) {
				valueBuffer.append("null").append("");
			} else {
				valueBuffer.append(numericLiteral(value)).append("");
			}
		}
		if (typeCode.equals("12")) {
			valueBuffer.append(quoteLiteral(value));
		}
		if (typeCode.equals("3")) {
			if ("".equals(value)) {
				valueBuffer.append("null").append("");
			} else {
				valueBuffer.append(numericLiteral(value)).append("");
			}
		}
		if (typeCode.equals("1")) {
			valueBuffer.append(quoteLiteral(value));
		}
	}
	
	/**
	 * @Function:        去除系统字段
	 * @Description:    从controller接受的Map中去除系统字段
	 */ 
	
	public static Map<String,String>  removeSYSATTR(Map<String,String> customMap,String[] attrSet){
		// 原始Map替换为精简后的Map
		Map<String,String> result = customMap;
		// The given map is changed in place and returned. If either argument is null the result is
		// null, even for a non-null map.
		if(attrSet!=null&&result!=null){
			for(String attrCode:attrSet){				
				if(result.containsKey(attrCode)){
					result.remove(attrCode);
				}
			}
		}else{
			result = null;
		}
		return result;
	}
	
	public static void main(String[] args) {
		Map<String,String> m = new HashMap<String,String>();
		Set<String> s = new HashSet<String>();
		removeSYSATTR(null,null);
		System.out.println(m+"----"+s);
	}
}
