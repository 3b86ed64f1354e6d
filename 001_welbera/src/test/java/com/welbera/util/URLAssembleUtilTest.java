/*
 * Checks that assembleURL joins map entries as key=value pairs with "&" in the map's iteration
 * order, that a null value is written as the text null, and that an empty map gives "".
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class URLAssembleUtilTest {

	@Test
	public void pairsAreJoinedWithAmpersands() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("a", "1");
		m.put("b", null);
		assertEquals("a=1&b=null", URLAssembleUtil.assembleURL(m));
		assertEquals("", URLAssembleUtil.assembleURL(new HashMap<String, String>()));
	}
}
