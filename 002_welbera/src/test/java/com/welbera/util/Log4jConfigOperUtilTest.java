/*
 * Checks Log4jConfigOperUtil. writeProperties stores a logger level in a properties file and
 * applies it to the live log4j logger. writeDMLogRule adds a rolling-file logger for a class path.
 * An unwritable target gives error 714.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbera.ecm.server.bean.DMLogRuleBean;
import com.welbera.exception.SunECMException;

import java.io.File;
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

	@Test
	public void levelAndLogRuleAreWrittenAndTaken() throws Exception {
		String config = new File(folder.getRoot(), "log4j.properties").getPath();
		Properties p = new Properties();
		p.setProperty("log4j.appender.File.file", new File(folder.getRoot(), "main.log").getPath());
		util.writeProperties(p, config, "com.welbera.part2", "ERROR");
		assertEquals("ERROR", util.readProperties(config).getProperty("log4j.logger.com.welbera.part2"));
		assertEquals(Level.ERROR, Logger.getLogger("com.welbera.part2").getLevel());

		DMLogRuleBean rule = new DMLogRuleBean();
		rule.setClass_path("com.welbera.part2.rule");
		// Rule level "1" must give DEBUG, and the appender, named after save_path "dm2", must
		// write dm2-log4j.log in the same temporary folder as main.log.
		rule.setLevel("1");
		rule.setSave_path("dm2");
		rule.setLog_size("2");
		util.writeDMLogRule(util.readProperties(config), config, rule);
		Logger logger = Logger.getLogger("com.welbera.part2.rule");
		assertEquals(Level.DEBUG, logger.getLevel());
		assertEquals(new File(folder.getRoot(), "dm2-log4j.log").getPath(),
				((RollingFileAppender) logger.getAppender("dm2")).getFile());
	}

	@Test
	public void unwritableFileGives714() {
		try {
			// The target is the temporary folder itself, a directory, so writing it as a file
			// fails.
			util.writeProperties(new Properties(), folder.getRoot().getPath(), "x", "DEBUG");
			fail("714 expected");
		} catch (SunECMException e) {
			assertEquals("714", e.getMessage());
		}
	}
}
