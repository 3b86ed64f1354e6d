/*
 * Server counterpart of the client settings. Loads serverConfig.properties lazily on the first
 * lookup through the synchronized props() and caches it. Absent keys return the caller's default,
 * and the typed getters trim and parse present values.
 */
package com.welbera.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 服务端配置：读取类路径下的serverConfig.properties，无此项时取调用方的默认值
 */
public class Configuration {
	private static Logger log = Logger.getLogger(Configuration.class);

	private static Properties props;

	private static synchronized Properties props() {
		// A missing or unreadable file caches an empty Properties, so every lookup returns its
		// default and the file is not read again.
		if (props == null) {
			Properties p = new Properties();
			InputStream in = Configuration.class.getClassLoader().getResourceAsStream("serverConfig.properties");
			if (in != null) {
				try {
					p.load(in);
					in.close();
				} catch (IOException e) {
					log.error("加载serverConfig.properties失败", e);
				}
			}
			props = p;
		}
		return props;
	}

	public static String get(String key, String defaultValue) {
		return props().getProperty(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		String value = get(key, null);
		// A present value that is not a number throws NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = get(key, null);
		// parseBoolean is true only for "true" in any case; any other present value, such as
		// "yes", gives false rather than the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
