/*
 * Reads a log4j properties file, edits logger and appender entries, stores the whole set to a
 * given path and then reloads log4j from that path, so the change applies in the running process.
 * The write methods mutate the Properties they are given and replace the target file with its full
 * contents. A write failure surfaces as SunECMException with LOG4J_WRITE_ERROR, and
 * reconfiguration is skipped because the exception leaves the method first.
 */
package com.welbera.util;

import com.welbera.dmserver.bean.DMLogRuleBean;
import com.welbera.exception.SunECMException;
import com.welbera.exception.SunECMExceptionStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Log4jConfigOperUtil {
	private static Logger log = Logger.getLogger(Log4jConfigOperUtil.class);

	/**
	 * A missing or unreadable file is not reported to the caller: the stack trace is printed and
	 * an empty or partly loaded Properties is returned.
	 */
	public Properties readProperties(String filePath) {
		Properties properties = new Properties();
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			properties.load(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return properties;
	}

	public Properties writeProperties(Properties properties, String path,
			String key, String value) throws SunECMException {
		String firstPath = properties.getProperty("log4j.appender.File.file", "");
		File file = new File(firstPath);

		OutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// The key is a logger name, so key com.x with value DEBUG,File sets the entry
			// log4j.logger.com.x=DEBUG,File.
			String rootKey = "log4j.logger." + key ;
			properties.setProperty(rootKey, value);
			properties.store(fos, "Update '" + rootKey + "' value: " + value);

		} catch (IOException e) {
			throw new SunECMException(
					SunECMExceptionStatus.LOG4J_WRITE_ERROR,
					"Log4jConfigOperUtil-->writeProperties: " + e.toString());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PropertyConfigurator.configure(path);
		return properties;
	}
	
	public void writeDMLogRule(Properties properties, String path,
			DMLogRuleBean dmLogRule) throws SunECMException {
		OutputStream fos = null;
		String logPathName = dmLogRule.getSave_path();
		// The new appender's file goes in the directory of the existing log4j.appender.File.file
		// entry. That entry must exist, since a null path makes the File constructor throw
		// NullPointerException.
		File file = new File(properties.getProperty("log4j.appender.File.file"));
		String logFilePath = file.getParent();
		log.debug("日志路径:"+logFilePath);
		try {
			fos = new FileOutputStream(path);
			// The value has the form "<level>,<appender>", and the appender name is the rule's
			// save path. A level code outside 1 to 5 becomes the text null here.
			properties.setProperty("log4j.logger." + dmLogRule.getClass_path(),
					convertLogLevel(dmLogRule.getLevel()) + "," + logPathName);

			properties.setProperty("log4j.appender." + logPathName,
					"org.apache.log4j.RollingFileAppender");
			// For a File entry of /logs/app.log and a save path of dm, this writes
			// /logs/dm-log4j.log. That file rolls over at the rule's size in MB and keeps up to 30
			// backups.
			properties.setProperty("log4j.appender." + logPathName + ".File",
					logFilePath+File.separator+logPathName+"-log4j.log");
			properties.setProperty("log4j.appender." + logPathName + ".MaxFileSize",
					dmLogRule.getLog_size() + "MB");
			properties.setProperty("log4j.appender." + logPathName + ".MaxBackupIndex",
					"30");
			properties.setProperty("log4j.appender." + logPathName + ".layout","org.apache.log4j.PatternLayout");
			properties.setProperty("log4j.appender." + logPathName + ".layout.ConversionPattern","%d{HH:mm:ss.SSS} [%-5p] %c-%L: %m%n");
			
			properties.store(fos, "Log File Update Time Is: [" + DateUtil.get12bitDateStr() + "]");

		} catch (IOException e) {
			throw new SunECMException(
					SunECMExceptionStatus.LOG4J_WRITE_ERROR,
					"Log4jConfigOperUtil-->writeProperties: " + e.toString());
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				log.error("内容存储服务器记录日志文件关闭文件流出错");
			}
		}
		PropertyConfigurator.configure(path);
	}

	/**
	 * Maps level codes "1" to "5" onto DEBUG, INFO, WARN, ERROR and OFF; any other code, null
	 * included, yields null.
	 */
	private String convertLogLevel(String level) {
		if ("1".equals(level)) {
			return "DEBUG";
		} else if ("2".equals(level)) {
			return "INFO";
		} else if ("3".equals(level)) {
			return "WARN";
		} else if ("4".equals(level)) {
			return "ERROR";
		} else if ("5".equals(level)) {
			return "OFF";
		} else
			return null;
	}

	/**
	 * Emits 1000 debug lines through this class's logger between two console markers.
	 */
	public static void main(String[] args) {

		System.out.println("begin");
		for (int i = 0; i < 1000; i++) {
			log.debug("111111111111111");
		}
		System.out.println("over");

	}

}
