/*
 * Checks how StringUtil writes attribute values as SQL literals by type code, that it refuses
 * non-numeric values for numeric codes before appending anything, and that it removes system
 * attribute names from a caller's map.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void valuesBecomeSqlLiterals() {
		StringBuffer sb = new StringBuffer();
		StringUtil.convertToAttType("4", "12", sb);
		StringUtil.convertToAttType("4", "", sb);
		StringUtil.convertToAttType("3", " 1.5", sb);
		StringUtil.convertToAttType("3", null, sb);
		StringUtil.convertToAttType("12", "O'Neil", sb);
		StringUtil.convertToAttType("1", "x", sb);
		StringUtil.convertToAttType("99", "ignored", sb);
		// Codes 4 and 3 append the number as given, leading space kept, and empty or null as null;
		// codes 12 and 1 quote with doubled single quotes; an unknown code appends nothing; each
		// literal is followed by a comma.
		assertEquals("12,null, 1.5,null,'O''Neil','x',", sb.toString());
		sb = new StringBuffer();
		StringUtil.convertToAttTypeWithOutDot("4", "", sb);
		StringUtil.convertToAttTypeWithOutDot("3", "2", sb);
		StringUtil.convertToAttTypeWithOutDot("12", "a'b", sb);
		StringUtil.convertToAttTypeWithOutDot("1", "c", sb);
		// The WithOutDot form writes the same literals with no comma after them.
		assertEquals("null2'a''b''c'", sb.toString());
	}

	@Test
	public void nonNumericValueNeverReachesTheSql() {
		for (String code : new String[] { "4", "3" }) {
			StringBuffer sb = new StringBuffer();
			try {
				StringUtil.convertToAttType(code, "1 or 1=1", sb);
				fail(code);
			} catch (NumberFormatException e) {
				// The buffer stays empty, so a value that fails number parsing never becomes part
				// of the SQL.
				assertEquals("", sb.toString());
			}
			try {
				StringUtil.convertToAttTypeWithOutDot(code, "1)", sb);
				fail(code);
			} catch (NumberFormatException e) {
				assertEquals("", sb.toString());
			}
		}
	}

	@Test
	public void systemAttributesAreRemovedFromTheCallersMap() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("CONTENT_ID", "1");
		m.put("NAME", "n");
		// The map is changed in place and returned; a null name array or a null map gives null.
		assertSame(m, StringUtil.removeSYSATTR(m, new String[] { "CONTENT_ID", "VERSION" }));
		assertEquals(Collections.singletonMap("NAME", "n"), m);
		assertNull(StringUtil.removeSYSATTR(m, null));
		assertNull(StringUtil.removeSYSATTR(null, new String[0]));
	}
}
