/*
 * Checks DataTypeUtil.convertData by type code. Code 3 gives a BigDecimal that keeps its scale.
 * For codes 3, 4, 5 and 8, empty text, "null" or "NULL" becomes a BigDecimal, Integer, Short or
 * Double zero.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class DataTypeUtilTest {

	@Test
	public void numbersGivenAsEmptyOrNullTextAreZero() throws Exception {
		assertEquals(new BigDecimal("1.50"), DataTypeUtil.convertData("3", "1.50"));
		for (String v : new String[] { "", "null", "NULL" }) {
			assertEquals(BigDecimal.ZERO, DataTypeUtil.convertData("3", v));
			assertEquals(Integer.valueOf(0), DataTypeUtil.convertData("4", v));
			assertEquals(Short.valueOf((short) 0), DataTypeUtil.convertData("5", v));
			assertEquals(Double.valueOf(0), DataTypeUtil.convertData("8", v));
		}
	}
}
