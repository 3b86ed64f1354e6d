/*
 * Restores commas in a socket message value by replacing every marker; a null value is returned as
 * null.
 */
package com.welbera.util;

/**
 * 报文符号转换：报文字段以逗号分隔，值中的逗号以&lt;&lt;DOU&gt;&gt;传输
 */
public class SymbolChange {

	/**
	 * 服务端收到的socket报文值还原为原字符
	 */
	public static String severSocketSymbolChange(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("<<DOU>>", ",");
	}
}
