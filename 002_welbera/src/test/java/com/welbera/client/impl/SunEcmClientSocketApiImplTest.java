/*
 * Runs the shared ClientApiJobs checks with the plain socket client, which answers a missing file
 * with "false", and adds socket-only cases: a failed upload closes its connection, files given as
 * streams arrive whole with and without break-point mode, even on a resumed batch, and a token
 * names its application and legal number.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientFileBean;

public class SunEcmClientSocketApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
	}

	@Override
	protected String missingFileAnswer() {
		return "false";
	}

	@Test
	public void uploadOfAMissingFileClosesItsConnection() throws Exception {
		SunEcmClientSocketApiImpl api = new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
		// The absent file makes the upload fail, and the package-visible conn field is then read
		// to prove the socket was closed rather than left open.
		api.upload(batchOf(new File(tmp.getRoot(), "absent.txt")), DMS);
		assertTrue(api.conn.isClosed());
	}

	/** A file given as a stream that hands out at most 3 bytes a read, as a network stream may. */
	static ClientFileBean stream(ClientBatchBean b, String name, String text) {
		final byte[] data = text.getBytes(StandardCharsets.UTF_8);
		ClientFileBean f = new ClientFileBean();
		f.setFileName(name);
		f.setISDOCFLOW(true);
		f.setDOCFLOW(new ByteArrayInputStream(data) {
			public synchronized int read(byte[] buf, int off, int len) {
				// Each read returns at most 3 bytes, so the client must keep reading until the
				// stream ends; a single read would store only the first 3 bytes.
				return super.read(buf, off, Math.min(len, 3));
			}
		});
		b.getDocument_Objects().get(0).addFile(f);
		return f;
	}

	static void assertHoldsStream(String queryReply, String name, String text) {
		// FILE_SIZE is compared with text.length(), which equals the byte count only because the
		// text is ASCII. Case is ignored on both sides, so the letter case of the MD5 hex doesn't
		// matter.
		String entry = "FILE_NAME=\"" + name + "\" FILE_SIZE=\"" + text.length() + "\" MD5_STR=\"" + DigestUtils.md5Hex(text) + "\"";
		assertTrue(queryReply, queryReply.toLowerCase().contains(entry.toLowerCase()));
	}

	@Test
	public void streamFilesAreStoredWholeAlsoInBreakPointMode() throws Exception {
		String text = "a stream, read a few bytes at a time";
		ClientBatchBean plain = batchOf(file("a.txt", "alpha"));
		plain.setOwnMD5(false);
		stream(plain, "s1.txt", text);
		assertHoldsStream(query(upload(api(), plain)), "s1.txt", text);

		ClientBatchBean breakPoint = batchOf(file("a.txt", "alpha"));
		breakPoint.setOwnMD5(false);
		breakPoint.setBreakPoint(true);
		stream(breakPoint, "s2.txt", text);
		assertHoldsStream(query(upload(api(), breakPoint)), "s2.txt", text);

		File a = file("a.txt", "first");
		ClientBatchBean cut = batchOf(a);
		stream(cut, "s3.txt", text);
		cut.setBreakPoint(true);
		String id = cutOffAfterFirstFile(cut, a);
		ClientBatchBean resume = batchOf(a);
		resume.setOwnMD5(false);
		resume.setBreakPoint(true);
		resume.getIndex_Object().setContentID(id);
		stream(resume, "s3.txt", text);
		// The resumed upload sends the content ID returned for the interrupted batch, and the
		// reply must be SUCCESS, the separator and that same ID.
		assertEquals("SUCCESS" + SEP + id, api().upload(resume, DMS));
		assertHoldsStream(query(id), "s3.txt", text);
	}

	@Test
	public void tokenOfAnApplicationNamesItAndItsLegalNumber() throws Exception {
		String created = api().createToken("admin", "admin123", "ORG1", "L001", "APP1");
		assertTrue(created, created.startsWith("0001" + SEP));
		// The token is the second field of the "0001" reply; it is what getAppInfo looks up.
		String info = api().getAppInfo(created.split(SEP)[1]);
		assertTrue(info, info.contains("APPID=APP1") && info.contains("LEGALNO=L001"));
		String perm = api().getLeganPerm("L001");
		assertTrue(perm, perm.startsWith("0001" + SEP) && perm.contains("UPLOAD"));
	}

	@Test
	public void tokensAreRefusedForAWrongPasswordOrAnUnknownToken() throws Exception {
		// A wrong password and an unknown token are both answered with code 0002.
		assertTrue(api().createToken("admin", "wrong", "ORG1", "L001", "APP1").startsWith("0002"));
		assertTrue(api().getAppInfo("no-such-token").startsWith("0002"));
	}
}
