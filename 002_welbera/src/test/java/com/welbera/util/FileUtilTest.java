/*
 * Checks FileUtil against a temporary folder. writeXML appends to <name>.xml under the path, and
 * readXml returns the whole text. A missing XML gives error 707, while a missing properties file
 * gives empty Properties. createSaveName adds -1, -2 only on a clash. copyFile rebuilds the
 * relative path under a new root.
 */
package com.welbera.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welbera.exception.SunECMException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String dir() {
		return folder.getRoot().getPath() + File.separator;
	}

	@Test
	public void xmlIsAppendedAndReadBackWhole() throws Exception {
		StringBuilder sb = new StringBuilder("<a>");
		// The builder grows to 1023 ASCII chars, so in UTF-8 the first Chinese character takes
		// bytes 1023 to 1025, across the 1024-byte boundary.
		while (sb.length() < 1023) {
			sb.append('x');
		}
		// the first Chinese character straddles the 1024-byte read buffer
		String xml = sb.append("批注</a>").toString();
		String path = dir() + "anno" + File.separator;
		FileUtil.writeXML(xml, path, "1");
		FileUtil.writeXML("<b/>", path, "1");
		assertEquals(xml + "<b/>", FileUtil.readXml(path + "1.xml"));
	}

	@Test
	public void missingFilesGiveErrorsOrDefaults() throws Exception {
		// Both a folder and an absent file must be reported as 707.
		for (String path : new String[] { dir(), dir() + "none.xml" }) {
			try {
				FileUtil.readXml(path);
				fail(path);
			} catch (SunECMException e) {
				assertEquals("707", e.getMessage());
			}
		}
		assertTrue(FileUtil.readProperties(dir() + "none.properties").isEmpty());
		File f = folder.newFile("a.properties");
		Files.write(f.toPath(), "k = v\n".getBytes("ISO-8859-1"));
		assertEquals("v", FileUtil.readProperties(f.getPath()).getProperty("k"));
	}

	@Test
	public void saveNameGetsASuffixOnlyOnAClash() throws Exception {
		assertEquals("F", FileUtil.createSaveName(dir(), "F"));
		folder.newFile("F");
		assertEquals("F-1", FileUtil.createSaveName(dir(), "F"));
		folder.newFile("F-1");
		assertEquals("F-2", FileUtil.createSaveName(dir(), "F"));
	}

	@Test(timeout = 20000)
	public void copyLandsUnderTheNewRoot() throws Exception {
		byte[] data = "批注 bytes".getBytes("UTF-8");
		// the old root's name ("old") also occurs earlier in its path ("golden")
		File src = new File(folder.newFolder("golden", "old", "x", "y"), "f.bin");
		Files.write(src.toPath(), data);
		// The relative path /x/y/f.bin must be placed under new2, even though "old" also occurs in
		// "golden" earlier in the source root.
		FileUtil.copyFile(dir() + "golden/old", dir() + "new2", "/x/y/f.bin");
		assertArrayEquals(data, Files.readAllBytes(new File(dir() + "new2/x/y/f.bin").toPath()));

		// a target folder that cannot be made (a file stands in its path) fails at once
		try {
			// The new root is a plain file, so its subfolders can't be made and copyFile must
			// throw IOException; the 20 s timeout makes a copy that hangs fail instead.
			FileUtil.copyFile(dir() + "golden/old", folder.newFile("plain").getPath(), "/x/y/f.bin");
			fail();
		} catch (IOException expected) {
		}
	}
}
