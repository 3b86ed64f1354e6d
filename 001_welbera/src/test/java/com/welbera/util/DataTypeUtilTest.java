/*
 * Checks how DataTypeUtil.convertData turns a string into a Java object chosen by a type code: as
 * the assertions show, code 12 keeps text, 3 gives BigDecimal, 4 Integer, 5 Short, 8 Double, 91 to
 * 93 parse dates and times, and 2004 and 2005 pass text through. It also pins, code by code, how
 * empty and null input is handled, and the error messages for bad dates and unknown codes.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbera.exception.SunECMException;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DataTypeUtilTest {

	@Test
	public void valuesBecomeTheirColumnTypes() throws Exception {
		assertEquals("abc", DataTypeUtil.convertData("12", "abc"));
		assertEquals(new BigDecimal("1.50"), DataTypeUtil.convertData("3", "1.50"));
		assertEquals(Integer.valueOf(42), DataTypeUtil.convertData("4", "42"));
		assertEquals(Short.valueOf((short) 7), DataTypeUtil.convertData("5", "7"));
		assertEquals(Double.valueOf(2.5), DataTypeUtil.convertData("8", "2.5"));
		// GregorianCalendar months count from zero, so 1 here is February.
		assertEquals(new GregorianCalendar(2024, 1, 29).getTime(), DataTypeUtil.convertData("91", "20240229"));
		// A time-only value lands on 1 January 1970 in the default time zone, the same zone the
		// expected calendar uses.
		assertEquals(new GregorianCalendar(1970, 0, 1, 13, 5, 9).getTime(), DataTypeUtil.convertData("92", "130509"));
		assertEquals(new GregorianCalendar(2024, 1, 29, 13, 5, 9).getTime(), DataTypeUtil.convertData("93", "20240229130509"));
		assertEquals("<b/>", DataTypeUtil.convertData("2004", "<b/>"));
		assertEquals("text", DataTypeUtil.convertData("2005", "text"));
	}

	@Test
	public void emptyAndNullValues() throws Exception {
		// For codes 1 and 12, a real null, an empty string and the word null in either case all
		// become the text NULL.
		for (String v : new String[] { null, "", "null", "NULL" }) {
			assertEquals("NULL", DataTypeUtil.convertData("1", v));
			assertEquals("NULL", DataTypeUtil.convertData("12", v));
		}
		// Code 4 tells a real null, which gives NULL, apart from an empty or "null" string, which
		// gives zero.
		assertEquals("NULL", DataTypeUtil.convertData("4", null));
		assertEquals(Integer.valueOf(0), DataTypeUtil.convertData("4", "null"));
		assertEquals(Integer.valueOf(0), DataTypeUtil.convertData("4", ""));
		// Codes 3, 5 and 8 turn an empty or "null" string into their own zero value.
		for (String v : new String[] { "", "null" }) {
			assertEquals(BigDecimal.ZERO, DataTypeUtil.convertData("3", v));
			assertEquals(Short.valueOf((short) 0), DataTypeUtil.convertData("5", v));
			assertEquals(Double.valueOf(0), DataTypeUtil.convertData("8", v));
		}
	}

	@Test
	public void badDatesAndUnknownTypesAreRejected() {
		// Each row holds a type code, an input and the expected exception message; code 7 is not a
		// handled type and is rejected.
		String[][] cases = { { "91", "x", "722" }, { "92", "x", "722" }, { "93", "x", "722" }, { "7", "1", "725" } };
		for (String[] c : cases) {
			try {
				DataTypeUtil.convertData(c[0], c[1]);
				fail(c[0]);
			} catch (SunECMException e) {
				assertEquals(c[2], e.getMessage());
			}
		}
	}
}
