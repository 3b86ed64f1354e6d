/*
 * Lazily reads the localName property from serverConfig.properties on the classpath and caches it
 * in a static field. A missing or unreadable resource is passed to Log4JUtil.logThrowable and then
 * rethrown as a RuntimeException.
 */
package com.welbera.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Description: DM名字构造器
 * @File: DMNameConstuct.java
 * @Package com.welbera.util
 */
public class DMNameConstuct {
	private static Logger log = Logger.getLogger(DMNameConstuct.class);

	/**
	 * An empty string means not yet loaded. getDM reloads on every call while the value is null or
	 * empty, which includes the case where the property is absent.
	 */
	private static String dmName = "";
	
	public static String getDM() {
		if (dmName == null || "".equals(dmName)) {
			load();
		} 
		
		return dmName;
	}
	
	private static void load(){
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = DMNameConstuct.class.getClassLoader().
					getResourceAsStream("serverConfig.properties");
			if (in == null) {
				throw new IOException("serverConfig.properties not found");
			}
			props.load(in);
		} catch (IOException e) {
			Log4JUtil.logThrowable(log, e);
			throw new RuntimeException("加载本地配置serverConfig.properties文件错误....");
		} finally {
			IOUtils.closeQuietly(in);
		}
		dmName = props.getProperty("localName");
		Log4JUtil.logDebug(log, "--DMNameConstuct-->load-->SunECMDM工程名为：" + dmName);
	}
}
