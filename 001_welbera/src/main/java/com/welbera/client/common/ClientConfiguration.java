/*
 * Reads clientConfig.properties from the classpath once and answers lookups, returning the
 * caller's default for absent keys. get calls init on every lookup, so callers need no explicit
 * init.
 */
package com.welbera.client.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 客户端配置：读取类路径下的clientConfig.properties，无此项时取调用方的默认值
 */
public class ClientConfiguration {
	private static Logger log = Logger.getLogger(ClientConfiguration.class);

	private static Properties props;

	/**
	 * 加载配置文件（只加载一次）
	 */
	public static synchronized void init() {
		// Once props is set it is never reloaded. A missing or unreadable file leaves an empty
		// Properties stored, so every later lookup returns its default.
		if (props != null) {
			return;
		}
		Properties p = new Properties();
		InputStream in = ClientConfiguration.class.getClassLoader().getResourceAsStream("clientConfig.properties");
		if (in != null) {
			try {
				p.load(in);
				in.close();
			} catch (IOException e) {
				log.error("加载clientConfig.properties失败", e);
			}
		}
		props = p;
	}

	public static String get(String key, String defaultValue) {
		init();
		return props.getProperty(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		String value = get(key, null);
		// A present value is trimmed and parsed; a non-numeric value throws NumberFormatException
		// instead of falling back to the default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
