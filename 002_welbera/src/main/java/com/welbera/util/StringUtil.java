/*
 * Appends column values to SQL text by attribute type code. Codes "4" and "3" write a number,
 * codes "12" and "1" write a quoted string, and any other code appends nothing. Examples:
 * ("4","12") appends "12," and ("12","a'b") appends "'a''b',". removeSYSATTR deletes the given
 * attribute codes from a map in place and returns that same map.
 */
package com.welbera.util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StringUtil {
	
	/**
	 * 根据属性类型码(4,12,3,1)将值拼接到sql语句片段中,字符类型加单引号,每个值后带逗号
	 */
	public static void convertToAttType(String typeCode,String value,StringBuffer valueBuffer){
		// A null typeCode throws NullPointerException here. For codes "4" and "3", null or empty
		// text becomes SQL null.
		if(typeCode.equals("4")){
			if (value==null||value.equals("")) {
				valueBuffer.append("null").append(",");
			}else{
				valueBuffer.append(numericLiteral(value)).append(",");
			}			
		}
		if(typeCode.equals("12")){
			valueBuffer.append(quoteLiteral(value)).append(",");
		}
		if(typeCode.equals("3")){
			if("".equals(value)){
				valueBuffer.append("null").append(",");
			}else{
				valueBuffer.append(numericLiteral(value)).append(",");
			}
		}
		if(typeCode.equals("1")){
			valueBuffer.append(quoteLiteral(value)).append(",");
		}       
	}

	private static String numericLiteral(String value) {
		if (value == null) {
			return "null";
		}
		// The parse only validates: text such as "abc" throws NumberFormatException, and nothing
		// is appended for that value. The untrimmed original is returned, so " 12 " is written
		// with its spaces.
		new BigDecimal(value.trim());
		return value;
	}

	private static String quoteLiteral(String value) {
		// Doubling single quotes keeps the value inside one SQL string literal, e.g. O'Neil
		// becomes 'O''Neil'. A missing value is SQL null.
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * 根据属性类型码(4,12,3,1)将值拼接到sql语句片段中,字符类型加单引号,不带逗号
	 */
	public static void convertToAttTypeWithOutDot(String typeCode,String value,StringBuffer valueBuffer){
		if(typeCode.equals("4")){
			if("".equals(value)){
				valueBuffer.append("null").append("");
			}else{
				valueBuffer.append(numericLiteral(value)).append("");
			}
		}
		if(typeCode.equals("12")){
			valueBuffer.append(quoteLiteral(value));
		}
		if(typeCode.equals("3")){
			if("".equals(value)){
				valueBuffer.append("null").append("");
			}else{
				valueBuffer.append(numericLiteral(value)).append("");
			}
		}
		if(typeCode.equals("1")){
			valueBuffer.append(quoteLiteral(value));
		}       
	}
	
	/**
	 * 删除自定义属性Map中的系统属性
	 * @param customMap
	 * @param attrSet
	 * @return 返回自定义属性(用户指定属性)
	 */
	public static Map<String, String> removeSYSATTR(Map<String, String> customMap,String[] attrSet){
		// Null for either argument returns null and leaves the map untouched.
		if(attrSet==null || customMap==null){
			return null;
		}
		for(String attrCode:attrSet){
			if(customMap.containsKey(attrCode)){
				customMap.remove(attrCode);
			}
		}
		return customMap;
	}

	public static void main(String[] args){
		Map<String,String> m=new HashMap<String,String>();
		Set<String> s=new HashSet<String>();
		
		// Takes the null branch and returns null; the print then shows "{}----[]".
		removeSYSATTR(null,null);
		
		System.out.println(m+"----"+s);	
	}
	
}
