/*
 * Turns a string value into a Java object chosen by a type code numbered as in java.sql.Types.
 * Empty input maps to the text NULL or to zero, and an unknown code or an unparsable date raises
 * SunECMException.
 */
package com.welbera.util;

import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Description: 数据类型转换工具类
 * @File: DataTypeUtil.java
 * @Package com.welbera.util
 */
public class DataTypeUtil {
	
	/**
	 * 数据类型转换
	 * @param dataTypeCode 数据类型代码
	 * @param value 数据值
	 * @return	返回转换后的Java数据类型值或经过格式化的String类型值
	 */
	public static Object convertData(String dataTypeCode, String value)
			throws SunECMException {
		// For character types, null, "" and "null" in any casing all yield the literal string
		// "NULL", not a Java null.
		if ("1".equals(dataTypeCode) || "12".equals(dataTypeCode)) { // CHARACTER|VARCHAR
			if (value == null || "null".equals(value.toLowerCase()) || "".equals(value)) {
				return "NULL";
			}
			return value;
		}
		// Only non-character codes reach this point. A null value returns "NULL" even when the
		// code is unknown, so a null code fails only when the value is non-null.
		if (value == null) {
			return "NULL";
		}
		
		// The numeric branches map "" or "null" to zero. Other non-numeric text, such as "1.5" for
		// INT, throws an unchecked NumberFormatException rather than SunECMException.
		if ("3".equals(dataTypeCode)) {	// DECIMAL
			if ("".equals(value) || "null".equals(value.toLowerCase())) {
				value = "0";
			} 
			return new BigDecimal(value);
		} else if ("4".equals(dataTypeCode)) {	// INT
			if ("".equals(value) || "null".equals(value.toLowerCase()) || 
					value == null) {
				return Integer.valueOf("0");
			} else {
				return Integer.valueOf(value);
			}
		} else if ("5".equals(dataTypeCode)) {	// SMALLINT
			if ("".equals(value) || "null".equals(value.toLowerCase())) {
				return Short.valueOf("0");
			} else {
				return Short.valueOf(value);
			}
		} else if ("8".equals(dataTypeCode)) {	// DOUBLE
			if ("".equals(value) || "null".equals(value.toLowerCase())) {
				return Double.valueOf("0");
			} else {
				return Double.valueOf(value);
			}
		} else if ("91".equals(dataTypeCode)) { // DATE
			// The date branches do not treat "" as zero: an empty string fails to parse and
			// becomes PARSING_ERROR.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				return sdf.parse(value);
			} catch (ParseException e) {
				throw new SunECMException(SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		} else if ("92".equals(dataTypeCode)) { // TIME
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			try {
				return sdf.parse(value);
			} catch (ParseException e) {
				throw new SunECMException(SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		} else if ("93".equals(dataTypeCode)) { // TIMESTAMP
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				return sdf.parse(value);
			} catch (ParseException e) {
				throw new SunECMException(SunECMExceptionStatus.PARSING_ERROR, e.toString());
			}
		} else if ("2004".equals(dataTypeCode)) {	// BLOB
			return value;
		} else if ("2005".equals(dataTypeCode)) {	// CLOB
			return value;
		} else {
			throw new SunECMException(SunECMExceptionStatus.DATA_TYPE_ERROR, 
					"不支持的数据类型代码" + dataTypeCode);
		}
	}
	
	/**
	 * Integer.valueOf("") throws NumberFormatException, which is the case the numeric branches
	 * avoid by substituting zero.
	 */
	public static void main(String[] args) {
		String value = "";
		Integer.valueOf(value);
	}
}
