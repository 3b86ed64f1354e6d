/*
 * Checks that FileMinType takes the MIME type from the last extension only, for a File or a path,
 * and appends the given charset.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FileMinTypeTest {

	@Test
	public void typeOfTheLastExtension() {
		assertEquals("image/jpeg;charset=UTF-8", FileMinType.getFileFormat(new File("scan.jpg"), "UTF-8"));
		assertEquals("image/jpeg;charset=UTF-8", FileMinType.getFileFormat("dir/scan.2024.jpg", "UTF-8"));
	}
}
