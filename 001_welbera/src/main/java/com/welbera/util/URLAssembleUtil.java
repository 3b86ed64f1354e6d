/*
 * Joins a map's entries into a query string of key=value pairs separated by '&', in the map's
 * iteration order.
 */
package com.welbera.util;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class URLAssembleUtil {
	public static String assembleURL(Map<String, String> map) {
		Log4JUtil.logInfo(Logger.getLogger(URLAssembleUtil.class),
				"--URLAssembleUtil-->assembleURL-->拼装URL问号后面的参数，格式为key1=value1&key2=value2&key3=value3...");
		StringBuffer urlSB = new StringBuffer();
		Set<String> strSet = map.keySet();
		for (String key : strSet) {
			// Keys and values go in unencoded, and a null value becomes "null"; {a=1, b=2} gives
			// "a=1&b=2&" before trimming.
			urlSB.append(key).append("=").append(map.get(key)).append("&");
		}
		// drop the trailing '&'
		if (urlSB.length() > 0) {
			// An empty map skips this and returns "".
			urlSB.deleteCharAt(urlSB.length() - 1);
		}
		return urlSB.toString();
	}
}
