/*
 * Checks the index, file and annotation column classes. Each public String constant must equal its
 * own name and appear in getColumns(), which holds no duplicates and matches getColumnsString()
 * split on commas. The counts are 16, 23 and 13, with NEAR_PATH last among the index columns.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SystemDefaultColumnTest {

	/**
	 * Every String constant holds its own name and is listed; the list has no duplicates and its
	 * SQL form names the same columns in the same order.
	 */
	static List<String> assertColumns(Class<?> c, String[] columns, String sqlList) throws Exception {
		List<String> list = Arrays.asList(columns);
		// getFields returns public fields only, inherited ones included; get(null) works for
		// static constants, and an instance String field would throw.
		for (Field f : c.getFields()) {
			if (f.getType() == String.class) {
				assertEquals(f.getName(), f.get(null));
				assertTrue(f.getName(), list.contains(f.getName()));
			}
		}
		assertEquals(list.size(), new HashSet<String>(list).size());
		List<String> sql = new ArrayList<String>();
		// Trimming removes the spaces around commas, so "A, B" compares equal to the list [A, B].
		for (String s : sqlList.split(",")) {
			sql.add(s.trim());
		}
		assertEquals(list, sql);
		return list;
	}

	@Test
	public void indexFileAndAnnotationColumns() throws Exception {
		List<String> index = assertColumns(IndexObjSystemDefaultColumn.class, IndexObjSystemDefaultColumn.getColumns(),
				IndexObjSystemDefaultColumn.getColumnsString());
		assertEquals(16, index.size());
		assertEquals("NEAR_PATH", index.get(15));
		assertEquals(23, assertColumns(FileObjSystemDefaultColumn.class, FileObjSystemDefaultColumn.getColumns(),
				FileObjSystemDefaultColumn.getColumnsString()).size());
		assertEquals(13, assertColumns(AnnoSystemColumn.class, AnnoSystemColumn.getColumns(),
				AnnoSystemColumn.getColumnsString()).size());
	}
}
