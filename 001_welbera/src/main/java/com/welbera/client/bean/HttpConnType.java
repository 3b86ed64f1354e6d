/*
 * Names the two connection kinds, message and file, as strings.
 */
package com.welbera.client.bean;

public class HttpConnType {
	public static String MSG = "MSG";//默认用于发送xml信息
	public static String FILE = "FILE"; //用于发送文件
}
