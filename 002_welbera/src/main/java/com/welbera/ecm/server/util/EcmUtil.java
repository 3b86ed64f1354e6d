/*
 * Passes the blank-string check through to commons-lang StringUtils.isNotBlank.
 */
package com.welbera.ecm.server.util;

import org.apache.commons.lang.StringUtils;

/**
 * 服务端通用工具
 */
public class EcmUtil {

	/**
	 * 字符串非空且不全为空白时为true
	 */
	public static boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str);
	}
}
