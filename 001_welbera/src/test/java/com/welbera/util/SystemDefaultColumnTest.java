/*
 * Checks that SystemDefaultColumn and IndexObjSystemDefaultColumn agree with their own column
 * lists. Each public String constant must hold its own field name, and each list getter must
 * return every such constant exactly once. The system list must also follow the order of the
 * DefaultColumn enum, and the index list must match its comma-joined SQL string.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import com.welbera.util.SystemDefaultColumn.DefaultColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SystemDefaultColumnTest {

	/** Every String constant holds its own name, and the list holds each constant once. */
	static void assertListsTheConstants(Class<?> c, String[] columns) throws Exception {
		HashSet<String> names = new HashSet<String>();
		// getFields sees only public fields, and get(null) reads a field as a static, so every
		// String constant checked here has to be public static.
		for (Field f : c.getFields()) {
			if (f.getType() == String.class) {
				assertEquals(f.getName(), f.get(null));
				names.add(f.getName());
			}
		}
		assertEquals(names, new HashSet<String>(Arrays.asList(columns)));
		// The set comparison hides duplicates, so comparing sizes is what makes a name repeated in
		// the array fail.
		assertEquals(names.size(), columns.length);
	}

	static List<String> split(String columns) {
		List<String> l = new ArrayList<String>();
		// Each item is trimmed, so "A, B" splits to [A, B] and spaces after the commas do not
		// matter.
		for (String s : columns.split(",")) {
			l.add(s.trim());
		}
		return l;
	}

	@Test
	public void systemColumnsFollowTheEnum() throws Exception {
		String[] cols = SystemDefaultColumn.getSystemDefaultColumns();
		assertListsTheConstants(SystemDefaultColumn.class, cols);
		assertEquals(23, cols.length);
		for (int i = 0; i < cols.length; i++) {
			assertEquals(DefaultColumn.values()[i].name(), cols[i]);
		}
		// Writing into the returned array must not change what the next call returns, so the
		// getter has to hand out a fresh array each time.
		cols[0] = "X";
		assertEquals("CONTENT_ID", SystemDefaultColumn.getSystemDefaultColumns()[0]);
	}

	@Test
	public void indexColumnsAndTheirSqlListAgree() throws Exception {
		String[] cols = IndexObjSystemDefaultColumn.getColumns();
		assertListsTheConstants(IndexObjSystemDefaultColumn.class, cols);
		assertEquals(15, cols.length);
		assertEquals(Arrays.asList(cols), split(IndexObjSystemDefaultColumn.getColumnsString()));
	}
}
