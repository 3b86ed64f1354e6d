/*
 * Checks TokenUtil.addClientIp, which writes a CLIENT_IP attribute on the root of batch XML. The
 * string form works on BatchBean and BatchDownBean roots. The map form rewrites the "XML" entry in
 * place. The last test checks that the parse reads neither an external entity nor an external DTD.
 */
package com.welbera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TokenUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void clientIpIsSetOnTheBatchRoot() throws Exception {
		// The XML declaration is dropped from the output, an existing CLIENT_IP value is replaced,
		// and the non-ASCII text is kept.
		assertEquals("<BatchBean A=\"1\" CLIENT_IP=\"10.0.0.9\"><x>中</x></BatchBean>", TokenUtil.addClientIp(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><BatchBean A=\"1\" CLIENT_IP=\"old\"><x>中</x></BatchBean>", "10.0.0.9"));
		assertEquals("<BatchDownBean CLIENT_IP=\"ip\"/>", TokenUtil.addClientIp("<BatchDownBean/>", "ip"));
		String other = "<Other>";
		// A string whose root is neither batch element comes back as the very same instance, with
		// no parse error even though it is not well-formed.
		assertSame(other, TokenUtil.addClientIp(other, "ip"));
	}

	@Test
	public void mapEntryIsUpdatedAndBadXmlLeftAsItWas() throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		m.put("XML", "<BatchBean/>");
		TokenUtil.addClientIp(m, "ip");
		assertEquals("<BatchBean CLIENT_IP=\"ip\"/>", m.get("XML"));
		// The map form swallows the parse error of a malformed value and leaves that value
		// unchanged.
		m.put("XML", "<BatchBean>");
		TokenUtil.addClientIp(m, "ip");
		assertEquals("<BatchBean>", m.get("XML"));
		// With no "XML" key, the map form adds nothing, so the map stays empty.
		m.remove("XML");
		TokenUtil.addClientIp(m, "ip");
		assertTrue(m.isEmpty());
		// Unlike the map form, the string form passes the DocumentException on to the caller.
		try {
			TokenUtil.addClientIp("<BatchBean>", "ip");
			fail();
		} catch (DocumentException expected) {
		}
	}

	@Test
	public void externalEntitiesAndDtdAreNotRead() throws Exception {
		File secret = folder.newFile("secret.txt");
		Files.write(secret.toPath(), "SECRET".getBytes("UTF-8"));
		File dtd = folder.newFile("b.dtd");
		Files.write(dtd.toPath(), "<!ENTITY d 'FROMDTD'>".getBytes("UTF-8"));
		// The DOCTYPE pulls in entity d from an external DTD file, and its internal subset
		// declares s as an external entity over the temporary secret file.
		String xml = "<!DOCTYPE BatchBean SYSTEM \"" + dtd.toURI() + "\" [<!ENTITY s SYSTEM \"" + secret.toURI()
				+ "\">]><BatchBean><a>&s;</a><b>&d;</b></BatchBean>";
		String out = TokenUtil.addClientIp(xml, "ip");
		// Neither file's content may reach the output, but CLIENT_IP must still be added, so the
		// DOCTYPE has to be parsed without failing.
		assertFalse(out, out.contains("SECRET") || out.contains("FROMDTD"));
		assertTrue(out, out.contains("CLIENT_IP=\"ip\""));
	}
}
