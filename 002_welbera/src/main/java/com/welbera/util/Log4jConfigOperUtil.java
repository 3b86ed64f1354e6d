/*
 * Edits a log4j properties file and makes the running log4j reload it. readProperties loads the
 * file into a Properties. writeProperties and writeDMLogRule add keys to such a Properties, store
 * the whole set back over the file, and then call PropertyConfigurator.configure on the same path.
 * Each write replaces the file with only what props holds, so the props passed in should come from
 * reading that same file first; otherwise entries are lost.
 */
package com.welbera.util;

import com.welbera.ecm.server.bean.DMLogRuleBean;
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

/**
 * log4j配置文件操作工具类
 * 
 */
public class Log4jConfigOperUtil {

	private static Logger log = Logger.getLogger(Log4jConfigOperUtil.class);

	/**
	 * On any read error, including a missing file, the stack trace is printed and an empty or
	 * partly filled Properties is returned instead of an exception.
	 */
	public Properties readProperties(String filePath) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return props;
	}

	/**
	 * 设置log4j.properties文件中指定logger的值,写回文件并重新加载配置
	 * @param props
	 * @param path
	 * @param className
	 * @param level
	 * @return
	 * @throws SunECMException
	 */
	public Properties writeProperties(Properties props, String path, String className, String level) throws SunECMException {
		OutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			// className is used as a logger name, e.g. "com.welbera" gives the key
			// "log4j.logger.com.welbera".
			String name = "log4j.logger." + className;
			// The level is stored as given, e.g. "DEBUG" or "INFO,stdout", with no check that
			// log4j accepts it.
			props.setProperty(name, level);
			props.store(fos, "Update '" + name + "' value: " + level);
		} catch (IOException e) {
			throw new SunECMException(SunECMExceptionStatus.LOG4J_WRITE_ERROR, "Log4jConfigOperUtil-->writeProperties: " + e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// configure runs after the finally block has closed the stream, so log4j reads the fully
		// written file. On a write error it never runs, because the exception is thrown first.
		PropertyConfigurator.configure(path);
		return props;
	}

	/**
	 * 根据日志规则设置logger级别及其滚动文件输出,写回文件并重新加载配置
	 * @param props 读取log4j.properties文件
	 * @param path  写文件的路径
	 * @throws SunECMException
	 */
	public void writeDMLogRule(Properties props, String path, DMLogRuleBean dmLogRule) throws SunECMException {
		OutputStream fos = null;
		//日志路径名
		String logPathName = dmLogRule.getSave_path();
		//日志路径
		File file = new File(props.getProperty("log4j.appender.File.file"));
		String logFilePath = file.getParent();
		log.debug("日志路径:" + logFilePath);
		try {
			fos = new FileOutputStream(path);
			// Example: class_path com.x, level "2", save_path dmlog and File.file /logs/app.log
			// give log4j.logger.com.x=INFO,dmlog, with an appender writing /logs/dmlog-log4j.log.
			// A level code outside 1-5 makes convertLogLevel return null, which is written as the
			// text "null".
			props.setProperty("log4j.logger." + dmLogRule.getClass_path(),
					convertLogLevel(dmLogRule.getLevel()) + "," + logPathName);

			props.setProperty("log4j.appender." + logPathName, "org.apache.log4j.RollingFileAppender");
			props.setProperty("log4j.appender." + logPathName + ".File",
					logFilePath + File.separator + logPathName + "-log4j.log");
			// log_size is read as megabytes, e.g. "10" gives 10MB. MaxBackupIndex 30 lets log4j
			// keep up to 30 rolled files beside the current one.
			props.setProperty("log4j.appender." + logPathName + ".MaxFileSize", dmLogRule.getLog_size() + "MB");
			props.setProperty("log4j.appender." + logPathName + ".MaxBackupIndex", "30");
			props.setProperty("log4j.appender." + logPathName + ".layout", "org.apache.log4j.PatternLayout");
			props.setProperty("log4j.appender." + logPathName + ".layout.ConversionPattern",
					"%d{HH:mm:ss.SSS} [%-5p] %c-%L: %m%n");

			props.store(fos, "Log File Update Time Is: ["+DateUtil.get12bitDateStr()+"]");
		} catch (IOException e) {
			throw new SunECMException(SunECMExceptionStatus.LOG4J_WRITE_ERROR, "Log4jConfigOperUtil-->writeProperties: " + e.toString());
		} finally {
			if (fos != null) {
				try {
					// Flushing before close makes sure the stored properties reach the file before
					// configure reads it.
					fos.flush();
					fos.close();
				} catch (IOException e) {
					log.error("内容存储服务器记录日志文件关闭文件流出错");
				}
			}
		}
		PropertyConfigurator.configure(path);

	}

	/**
	 * convertLogLevel 1-DEBUG 2-INFO 3-WARN 4-ERROR 5-OFF
	 * 
	 * @param level
	 *            1-DEBUG 2-INFO 3-WARN 4-ERROR 5-OFF
	 * @return
	 */
	private String convertLogLevel(String level) {
		// Matching is exact, so " 2" or "02" fall through to null.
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
		} else {
			return null;
		}
	}
	
	/**
	 * Writes 1000 debug lines through this class's logger; whether they show depends on the log4j
	 * configuration in effect.
	 */
	public static void main(String[] args) {
		System.out.println("begin");
		for (int i = 0; i < 1000; i++) {
			log.debug("111111111111111");
		}
		
		System.out.println("over");
	}

}
