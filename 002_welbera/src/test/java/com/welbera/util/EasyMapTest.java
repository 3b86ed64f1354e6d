/*
 * Checks that chained EasyMap put calls build the same map as a HashMap, null values included, and
 * that EasyMap.map gives a one-entry map.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EasyMapTest {

	@Test
	public void buildsAMapByChaining() {
		Map<Object, Object> expected = new HashMap<Object, Object>();
		expected.put("a", 1);
		expected.put("b", null);
		assertEquals(expected, EasyMap.create().put("a", 1).put("b", null).map());
		assertEquals(Collections.singletonMap("k", "v"), EasyMap.map("k", "v"));
	}
}
