/*
 * Checks that CodeUtil's password encoding can be reversed, and that encodeInBean rewrites a
 * password only when one is set.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welbera.client.bean.ClientBatchBean;

import org.junit.Test;

public class CodeUtilTest {

	@Test
	public void decodeInvertsEncode() {
		// Covers an empty string, the comma and equals sign used in message formats, and
		// characters outside ASCII, including a surrogate pair.
		for (String s : new String[] { "", "Pass,word=1", "密码😀" }) {
			assertEquals(s, CodeUtil.decode(CodeUtil.encode(s)));
		}
		assertEquals("Y2Rl", CodeUtil.encode("abc")); // "cde": each character shifted by two, then Base64
		assertNull(CodeUtil.encode(null));
		assertNull(CodeUtil.decode(null));
	}

	@Test
	public void encodeInBeanEncodesOnlyAPassword() {
		ClientBatchBean bean = new ClientBatchBean();
		bean.setPassWord("abc");
		CodeUtil.encodeInBean(bean);
		assertEquals("Y2Rl", bean.getPassWord());
		ClientBatchBean none = new ClientBatchBean();
		CodeUtil.encodeInBean(none);
		assertNull(none.getPassWord());
		// A null bean must be accepted without throwing.
		CodeUtil.encodeInBean((ClientBatchBean) null);
	}
}
