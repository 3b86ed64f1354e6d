/*
 * Checks Log4jConfigOperUtil against a small log4j properties file in a temporary folder: reading
 * it, writing a logger level that is both saved and applied to the live logger, adding a rolling
 * appender for a DM log rule, and reporting 714 when the file cannot be written. Each test calls
 * writeConfig first, so the rule's appender has a main log path to sit beside.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbera.dmserver.bean.DMLogRuleBean;
import com.welbera.exception.SunECMException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4jConfigOperUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Log4jConfigOperUtil util = new Log4jConfigOperUtil();

	/**
	 * Writes a root logger at INFO with one file appender whose log lies in the temporary folder;
	 * the DM rule test places its own log beside that file.
	 */
	private File writeConfig() throws Exception {
		Properties p = new Properties();
		p.setProperty("log4j.rootLogger", "INFO,File");
		p.setProperty("log4j.appender.File", "org.apache.log4j.FileAppender");
		p.setProperty("log4j.appender.File.file", new File(folder.getRoot(), "main.log").getPath());
		p.setProperty("log4j.appender.File.layout", "org.apache.log4j.SimpleLayout");
		File config = folder.newFile("log4j.properties");
		FileOutputStream out = new FileOutputStream(config);
		p.store(out, null);
		out.close();
		return config;
	}

	@Test
	public void loggerLevelIsWrittenAndTaken() throws Exception {
		File config = writeConfig();
		Properties p = util.readProperties(config.getPath());
		assertEquals("INFO,File", p.getProperty("log4j.rootLogger"));

		// Writing saves the level under log4j.logger plus the class name and also reconfigures
		// log4j, which the next two assertions check in turn.
		util.writeProperties(p, config.getPath(), "com.welbera.sample", "ERROR");
		assertEquals("ERROR", util.readProperties(config.getPath()).getProperty("log4j.logger.com.welbera.sample"));
		assertEquals(Level.ERROR, Logger.getLogger("com.welbera.sample").getLevel());
	}

	@Test
	public void dmLogRuleAddsARollingAppenderBesideTheMainLog() throws Exception {
		File config = writeConfig();
		DMLogRuleBean rule = new DMLogRuleBean();
		rule.setClass_path("com.welbera.rule");
		// Rule level 3 comes out as WARN, and the save path names both the appender and the start
		// of the log file name.
		rule.setLevel("3");
		rule.setSave_path("dm");
		rule.setLog_size("5");
		util.writeDMLogRule(util.readProperties(config.getPath()), config.getPath(), rule);

		Logger logger = Logger.getLogger("com.welbera.rule");
		assertEquals(Level.WARN, logger.getLevel());
		RollingFileAppender appender = (RollingFileAppender) logger.getAppender("dm");
		// The rule's log goes in the main log's folder, named after the save path with -log4j.log
		// added.
		assertEquals(new File(folder.getRoot(), "dm-log4j.log").getPath(), appender.getFile());
		// The log size is taken in megabytes: 5 becomes 5 × 1024 × 1024 = 5,242,880 bytes.
		assertEquals(5L * 1024 * 1024, appender.getMaximumFileSize());
	}

	@Test
	public void missingFileReadsEmpty() {
		assertTrue(util.readProperties(new File(folder.getRoot(), "none").getPath()).isEmpty());
	}

	@Test
	public void unwritableFileGives714() throws Exception {
		File config = writeConfig();
		try {
			// Passing the folder itself as the file path makes the write fail.
			util.writeProperties(util.readProperties(config.getPath()), folder.getRoot().getPath(), "x", "DEBUG");
		} catch (SunECMException e) {
			assertEquals("714", e.getMessage());
			return;
		}
		// Reached only when no exception with 714 was thrown.
		throw new AssertionError("714 expected");
	}
}
