package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.stub.server.StubServer;
import com.welbera.util.FileMD5Verify;
import com.welbera.ws.utils.XMLUtil;

/**
 * The jobs that depend on the connection (log in, upload and query), run by every transport of
 * part 3 against the stand-in server. Each subclass gives the client of its transport.
 */
public abstract class ClientApiConnectionChecks {

	protected static final String SEP = "<<::>>";
	protected static final String GROUP = "G01";
	protected static StubServer server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A new client of the transport under test. */
	protected abstract SunEcmClientApi client();

	protected File file(String name, String text) throws IOException {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** A DOC batch of admin naming the content ID (may be null), its files in part IMG. */
	protected ClientBatchBean batch(String contentId, File... files) {
		ClientBatchBean b = new ClientBatchBean();
		b.setModelCode("DOC");
		b.setUser("admin");
		b.setPassWord("admin123");
		b.getIndex_Object().setContentID(contentId);
		if (files.length > 0) {
			ClientBatchFileBean part = new ClientBatchFileBean();
			part.setFilePartName("IMG");
			for (File f : files) {
				ClientFileBean fb = new ClientFileBean();
				fb.setFileName(f.getPath());
				part.addFile(fb);
			}
			b.addDocument_Object(part);
		}
		return b;
	}

	/** Uploads a batch and returns its new content ID. */
	protected String upload(ClientBatchBean b) throws Exception {
		String result = client().upload(b, GROUP);
		assertTrue(result, result.startsWith("SUCCESS" + SEP));
		return result.substring(("SUCCESS" + SEP).length());
	}

	/** The stored batch as the query returns it. */
	protected ClientBatchBean query(String contentId) throws Exception {
		String reply = client().queryBatch(batch(contentId), GROUP);
		assertTrue(reply, reply.startsWith("0001" + SEP));
		return (ClientBatchBean) XMLUtil.xml2Bean(reply.split(SEP)[1], ClientBatchBean.class);
	}

	protected static List<ClientFileBean> files(ClientBatchBean b) {
		List<ClientFileBean> all = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean part : b.getDocument_Objects()) {
			all.addAll(part.getFiles());
		}
		return all;
	}

	protected static ClientFileBean fileNamed(ClientBatchBean b, File f) {
		for (ClientFileBean fb : files(b)) {
			if (f.getPath().equals(fb.getFileName())) {
				return fb;
			}
		}
		throw new AssertionError(f + " is not in the batch");
	}

	@Test
	public void loginAndLogout() throws Exception {
		assertEquals("SUCCESS", client().login("admin", "admin123"));
		assertEquals("FAIL", client().login("admin", "wrong"));
		assertEquals("SUCCESS", client().logout("admin"));
	}

	@Test
	public void uploadThenQueryShowsBothFiles() throws Exception {
		File a = file("a.txt", "first file");
		File b = file("b.pdf", "second");
		ClientBatchBean bean = batch(null, a, b);
		bean.setOwnMD5(true);
		String id = upload(bean);

		ClientBatchBean stored = query(id);
		assertEquals(id, stored.getIndex_Object().getContentID());
		assertEquals(2, files(stored).size());
		assertEquals("10", fileNamed(stored, a).getFilesize());
		assertEquals("6", fileNamed(stored, b).getFilesize());
		assertEquals(new FileMD5Verify().getFileMD5String(b), fileNamed(stored, b).getMd5Str());
	}
}
