/*
 * Checks MapUtil's parsers for comma-separated messages, ampersand queries and a bracketed list
 * made of a head and maps, where <<DOU>> reads back as a comma and <<@@>> separates a key from its
 * value.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MapUtilTest {

	/**
	 * Builds a map from alternating keys and values.
	 */
	static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void commaMessageGivesTrimmedPairsAndTheServersClientIp() {
		// Keys and values are trimmed, an empty key and a pair with no = are dropped, only the
		// first = splits, a later duplicate wins, and the CLIENT_IP in the message is replaced by
		// the address the server passes in.
		assertEquals(map("A", "2", "B", "x,y", "C", "a=b", "CLIENT_IP", "10.0.0.1"),
				MapUtil.parseMap("=skip, A = 1 , B=x<<DOU>>y, bad, C=a=b, CLIENT_IP=spoof, A=2", "10.0.0.1"));
		assertEquals(map("CLIENT_IP", "ip"), MapUtil.parseMap("", "ip"));
		assertNull(SymbolChange.severSocketSymbolChange(null));
	}

	@Test
	public void ampersandQueryGivesPairsWithoutClientIp() {
		// This form adds no CLIENT_IP, and it drops both junk and the pair with an empty key.
		assertEquals(map("a", "1", "b", "2,3"), MapUtil.parseMap("a=1&b=2<<DOU>>3&junk&=x"));
	}

	@Test
	public void doubleListGivesHeadAndMaps() {
		List<?> l = MapUtil.parseDoubleList("[head<<DOU>> [{a<<@@>>1<<DOU>> b<<@@>>2}<<DOU>> {c<<@@>>3}]]");
		assertEquals("head", l.get(0));
		assertEquals(Arrays.asList(map("a", "1", "b", "2"), map("c", "3")), l.get(1));
		// an empty value is kept, a pair without a separator is skipped
		l = MapUtil.parseDoubleList("[head<<DOU>> [{a<<@@>><<DOU>> b}]]");
		assertEquals(Arrays.asList(map("a", "")), l.get(1));
	}
}
