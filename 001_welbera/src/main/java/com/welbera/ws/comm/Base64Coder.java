/*
 * Encodes bytes as standard Base64 with commons-codec and returns the text as a char array.
 */
package com.welbera.ws.comm;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码工具（标准Base64）
 */
public class Base64Coder {

	/**
	 * 字节数组编码为Base64字符
	 */
	public static char[] encode(byte[] in) {
		return Base64.encodeBase64String(in).toCharArray();
	}
}
