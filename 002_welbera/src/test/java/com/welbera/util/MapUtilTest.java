/*
 * Checks that MapUtil.toString lists entries as key=value joined by ", ", with braces removed even
 * inside values, and gives "" for an empty map. parseMap must read that text back and add the
 * given client IP under CLIENT_IP.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

	@Test
	public void toStringDropsTheBracesAndParsesBack() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("a", "1");
		m.put("b", "{2}");
		assertEquals("a=1, b=2", MapUtil.toString(m));
		assertEquals("", MapUtil.toString(new HashMap<String, String>()));
		Map<String, String> back = MapUtil.parseMap(MapUtil.toString(m), "ip");
		assertEquals("1", back.get("a"));
		assertEquals("2", back.get("b"));
		assertEquals("ip", back.get("CLIENT_IP"));
	}
}
