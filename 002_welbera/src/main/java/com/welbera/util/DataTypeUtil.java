/*
 * Converts an index field's text value into a Java object chosen by a numeric type code. The codes
 * match java.sql.Types values, from 1/12 (CHAR/VARCHAR) through 91–93 (DATE/TIME/TIMESTAMP) to
 * 2004/2005 (BLOB/CLOB). Text codes turn null, empty or any-case "null" into the string "NULL",
 * numeric codes turn empty or "null" into zero, and an unknown code throws DATA_TYPE_ERROR.
 */
package com.welbera.util;

import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 索引数据类型 工具
 * 
 */
public class DataTypeUtil
{

	/**
	 * 索引数据和其数据类型匹配
	 * @param fieldType
	 * @param data
	 * @return
	 * @throws SunECMException 
	 */
	public static Object convertData(String fieldType,String data) throws SunECMException
	{

		//char 和  varchar 直接返回
		if ("1".equals(fieldType)|| "12".equals(fieldType))
		{

			// "NULL", "Null" and "" all give the four-letter string "NULL", not a Java null.
			if(data == null || "null".equals(data.toLowerCase()) || "".equals(data))
			{
				return "NULL";
			}
			else
			{
			return data;
			}
		}
		
		// Only codes other than 1 and 12 reach this line, so a null date or number also comes back
		// as the string "NULL".
		if (data == null)
		{
			return "NULL";
		}
		
		if("3".equals(fieldType))
		{
			// "" becomes BigDecimal 0. Non-numeric text such as "abc" throws
			// NumberFormatException, which is not wrapped in SunECMException.
			if("".equals(data) || "null".equals(data.toLowerCase())){
				data = "0";
			}
			return new BigDecimal(data);
		}
		
		if("4".equals(fieldType))
		{
			if("".equals(data) || "null".equals(data.toLowerCase()) || data == null){
				return Integer.valueOf("0");
			}
			// Text outside the int range, such as "3000000000", throws NumberFormatException.
			return Integer.valueOf(data);
		}
		
		if("5".equals(fieldType))
		{
			if("".equals(data) || "null".equals(data.toLowerCase())){
				return Short.valueOf("0");
			}
			// Short only accepts -32768 to 32767, so "40000" throws NumberFormatException.
			return Short.valueOf(data);
		}
		
		if("8".equals(fieldType))
		{
			if("".equals(data) || "null".equals(data.toLowerCase())){
				return Double.valueOf("0");
			}
			return Double.valueOf(data);
		}
		
		if("91".equals(fieldType)){
			// SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year,
			// and parse(String) ignores any text after the part it matches.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				return sdf.parse(data);
			} catch (ParseException e) {
				throw new SunECMException(
						SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		}
		if("92".equals(fieldType)){
			// With only a time pattern, the result is a Date on the epoch day in the default time
			// zone.
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			try {
				return sdf.parse(data);
			} catch (ParseException e) {
				throw new SunECMException(
						SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		}
		if("93".equals(fieldType)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				return sdf.parse(data);
			} catch (ParseException e) {
				throw new SunECMException(
						SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		}
		// LOB codes pass the text through unchanged, including the empty string.
		if("2004".equals(fieldType)){
			return data;
		}
		if("2005".equals(fieldType)){
			return data;
		}
		throw new SunECMException(
				SunECMExceptionStatus.DATA_TYPE_ERROR, "不支持的数据类型代码"+fieldType);
	}
	
	
	/**
	 * Integer.valueOf on an empty string throws NumberFormatException, which is why convertData
	 * maps empty text to zero first.
	 */
	public static void main(String[] args){
		String value = "";
		Integer.valueOf(value);
	}
}
