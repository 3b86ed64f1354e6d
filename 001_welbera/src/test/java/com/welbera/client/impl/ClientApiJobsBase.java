/*
 * Abstract base that runs the same client API checks against a StubServer; each subclass supplies
 * its transport through api(). Helpers build fresh beans and temp files, upload, and parse replies
 * of the form code<<::>>payload. Tests cover login, upload and query, a failed upload storing
 * nothing, breakpoint resume, updates with auto check or a check-out token, delete, height query,
 * annotations, permission and model information, node lookups, immediate migration and console
 * tokens.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientAnnotationBean;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.dmserver.bean.BatchFileBean;
import com.welbera.dmserver.bean.FileBean;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.stub.server.StubServer;
import com.welbera.ws.utils.XMLUtil;

/**
 * The client API jobs, checked the same way over every transport of part 1; each subclass builds
 * its impl against the stand-in.
 */
public abstract class ClientApiJobsBase {

	/**
	 * Separates reply fields, as in SUCCESS<<::>>id or 0001<<::>>xml.
	 */
	static final String SEP = "<<::>>";
	/**
	 * The target name passed to every API call.
	 */
	static final String DMS = "SunECMDM";
	protected static StubServer server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit runs this once per subclass, so each transport gets its own StubServer.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected abstract SunEcmClientApi api();

	/**
	 * The TemporaryFolder rule deletes these files after each test.
	 */
	String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	/** A fresh bean each call: the impls encode the password in the bean they get. */
	static ClientBatchBean bean(String contentId) {
		ClientBatchBean b = new ClientBatchBean();
		b.setUser("admin");
		b.setPassWord("admin123");
		b.setModelCode("DOC");
		b.getIndex_Object().setContentID(contentId);
		return b;
	}

	static ClientBatchBean batch(String busiNo, String... paths) {
		// No content ID is set here; upload returns the one the server assigns.
		ClientBatchBean b = bean(null);
		b.setOwnMD5(true);
		// A random BUSI_NO lets heightQuery find just this batch.
		b.getIndex_Object().addCustomMap("BUSI_NO", busiNo);
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("DOC_PART");
		for (String p : paths) {
			ClientFileBean f = new ClientFileBean();
			// The local path is the file name; the stored batch echoes it back, as
			// uploadedBatchIsQueriedWithBothFiles checks.
			f.setFileName(p);
			part.addFile(f);
		}
		b.addDocument_Object(part);
		return b;
	}

	String upload(String... paths) throws Exception {
		String result = api().upload(batch(UUID.randomUUID().toString(), paths), DMS);
		// Passing the result as the assertion message shows the server's reply on failure.
		assertTrue(result, result.startsWith("SUCCESS" + SEP));
		// Example: SUCCESS<<::>>ID gives ID.
		return result.split(SEP)[1];
	}

	ClientBatchBean query(String id) throws Exception {
		String reply = api().queryBatch(bean(id), DMS);
		// Queries answer with code 0001 on success; part 1 is the batch xml.
		assertTrue(reply, reply.startsWith("0001" + SEP));
		return (ClientBatchBean) XMLUtil.xml2Bean(reply.split(SEP)[1], ClientBatchBean.class);
	}

	static List<ClientFileBean> files(ClientBatchBean b) {
		return b.getDocument_Objects().get(0).getFiles();
	}

	@Test
	public void loginAndLogout() throws Exception {
		assertEquals("SUCCESS", api().login("admin", "admin123"));
		assertEquals("FAIL", api().login("admin", "wrong"));
		assertEquals("SUCCESS", api().logout("admin"));
	}

	@Test
	public void uploadedBatchIsQueriedWithBothFiles() throws Exception {
		String a = file("a.txt", "first file");
		String b = file("b.pdf", "second, longer file");
		ClientBatchBean stored = query(upload(a, b));
		List<ClientFileBean> files = files(stored);
		assertEquals(2, files.size());
		assertEquals(a, files.get(0).getFileName());
		assertEquals(b, files.get(1).getFileName());
		// "second, longer file" is 19 bytes in UTF-8.
		assertEquals("19", files.get(1).getFilesize());
		// Compared ignoring case, since the stored checksum's case is not fixed here.
		assertTrue(DigestUtils.md5Hex("first file").equalsIgnoreCase(files.get(0).getMd5Str()));
	}

	@Test
	public void uploadNamingAMissingFileStoresNothing() throws Exception {
		String busiNo = UUID.randomUUID().toString();
		// The second path does not exist, so the upload must fail and store nothing: a height
		// query by the unique busiNo must return no batch.
		String result = api().upload(batch(busiNo, file("a.txt", "x"), tmp.getRoot() + "/missing.txt"), DMS);
		assertFalse(result, result.startsWith("SUCCESS"));
		assertFalse(heightQuery(busiNo).contains("BatchBean"));
	}

	@Test
	public void breakPointUploadResumesWithTheMissingFileOnly() throws Exception {
		String a = file("a.txt", "first file");
		String b = file("b.txt", "second file");
		ClientBatchBean first = batch("BP", a, b);
		first.setBreakPoint(true);
		first.setOwnMD5(false);
		// A wrong checksum on the second file makes the server refuse it, so the first upload
		// stops after the first file.
		files(first).get(1).setMd5Str("00000000000000000000000000000000");
		try {
			// Either a non-success reply or an exception counts as the expected interruption.
			assertFalse(api().upload(first, DMS).startsWith("SUCCESS"));
		} catch (Exception cutOff) {
			// the socket client stops at the refused file
		}
		// The content ID is read back from the bean, which the upload filled in.
		String id = first.getIndex_Object().getContentID();
		assertNotNull(id);
		// a changed first file shows whether it was sent again
		Files.write(new File(a).toPath(), "changed".getBytes(StandardCharsets.UTF_8));
		ClientBatchBean again = batch("BP", a, b);
		again.setOwnMD5(false);
		again.setBreakPoint(true);
		// The resumed upload reuses the first attempt's content ID.
		again.getIndex_Object().setContentID(id);
		assertEquals("SUCCESS" + SEP + id, api().upload(again, DMS));
		List<ClientFileBean> files = files(query(id));
		assertEquals(2, files.size());
		// 10 is the length of "first file", not of "changed" (7), so the stored first file is the
		// original and was not sent again; 11 is "second file".
		assertEquals("10", files.get(0).getFilesize());
		assertEquals("11", files.get(1).getFilesize());
	}

	@Test
	public void autoCheckUpdateReplacesOneFileAndAddsAnother() throws Exception {
		String id = upload(file("a.txt", "a"), file("b.txt", "b"));
		List<ClientFileBean> old = files(query(id));
		String c = file("c.txt", "replacement");
		String d = file("d.txt", "added");
		ClientBatchBean update = bean(id);
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("DOC_PART");
		// Replaces the first stored file with c, keeps the second and adds d, so the stored order
		// must be c, b, d.
		part.replaceFile(old.get(0).getFileNO(), c);
		part.retainFile(new String[] { old.get(1).getFileNO() });
		ClientFileBean added = new ClientFileBean();
		added.setFileName(d);
		part.addFile(added);
		update.addDocument_Object(part);
		// With auto check on, the update needs no check-out token and raises the version to 2.
		assertEquals("SUCCESS", api().update(update, DMS, true));
		ClientBatchBean stored = query(id);
		assertEquals("2", stored.getIndex_Object().getVersion());
		StringBuilder names = new StringBuilder();
		for (ClientFileBean f : files(stored)) {
			names.append(new File(f.getFileName()).getName()).append(' ');
		}
		assertEquals("c.txt b.txt d.txt ", names.toString());
	}

	@Test
	public void updateWithoutAutoCheckNeedsTheCheckOutToken() throws Exception {
		String id = upload(file("a.txt", "a"));
		String out = api().checkOut(bean(id), DMS);
		assertTrue(out, out.startsWith("SUCCESS" + SEP));
		// A batch already checked out cannot be checked out again.
		assertTrue(api().checkOut(bean(id), DMS).startsWith("FAIL"));
		ClientBatchBean wrong = bean(id);
		wrong.setCheckToken("wrong");
		// An update carrying a wrong token is rejected.
		assertFalse(api().update(wrong, DMS, false).startsWith("SUCCESS"));
		ClientBatchBean right = bean(id);
		right.setCheckToken(out.split(SEP)[1]);
		assertEquals("SUCCESS", api().update(right, DMS, false));
		ClientBatchBean in = bean(id);
		in.setCheckToken(out.split(SEP)[1]);
		// Checking in with the right token releases the batch, so a new check-out succeeds.
		assertTrue(api().checkIn(in, DMS).startsWith("SUCCESS"));
		assertTrue(api().checkOut(bean(id), DMS).startsWith("SUCCESS"));
	}

	@Test
	public void deletedBatchIsUnknown() throws Exception {
		String id = upload(file("a.txt", "a"));
		assertEquals("0001" + SEP + "SUCCESS", api().delete(bean(id), DMS));
		// A deleted batch is answered with "unknown batch" rather than a batch.
		assertTrue(api().queryBatch(bean(id), DMS).contains("unknown batch"));
	}

	String heightQuery(String busiNo) throws Exception {
		ClientHeightQuery q = new ClientHeightQuery();
		q.setUserName("admin");
		q.setPassWord("admin123");
		q.setModelCode("DOC");
		// Matches batches whose BUSI_NO index attribute equals busiNo.
		q.addCustomAtt("BUSI_NO", busiNo);
		String reply = api().heightQuery(q, DMS);
		assertTrue(reply, reply.startsWith("0001" + SEP));
		return reply;
	}

	@Test
	public void heightQueryFindsOnlyMatchingBatches() throws Exception {
		String busiNo = UUID.randomUUID().toString();
		// Only hit carries busiNo; miss gets a different random BUSI_NO through upload().
		String hit = api().upload(batch(busiNo, file("a.txt", "a")), DMS).split(SEP)[1];
		String miss = upload(file("b.txt", "b"));
		String reply = heightQuery(busiNo);
		assertTrue(reply, reply.contains(hit));
		assertFalse(reply, reply.contains(miss));
	}

	@Test
	public void annotationIsStoredAndRead() throws Exception {
		String id = upload(file("a.txt", "a"));
		ClientBatchBean anno = bean(id);
		ClientBatchFileBean part = new ClientBatchFileBean();
		ClientFileBean f = new ClientFileBean();
		f.setFileNO(files(query(id)).get(0).getFileNO());
		ClientAnnotationBean a = new ClientAnnotationBean();
		// The ampersand checks that annotation text survives xml escaping and reads back
		// unchanged.
		a.setAnnotation_content("checked & signed");
		f.addAnnoList(a);
		part.addFile(f);
		anno.addDocument_Object(part);
		assertTrue(api().operAnnotation(anno, DMS).startsWith("0001" + SEP + "SUCCESS"));
		String reply = api().queryAnnotation(bean(id), DMS);
		ClientBatchBean read = (ClientBatchBean) XMLUtil.xml2Bean(reply.split(SEP)[1], ClientBatchBean.class);
		assertEquals("checked & signed", files(read).get(0).getAnnoList().get(0).getAnnotation_content());
	}

	@Test
	public void permissionsServerAndModelInformation() throws Exception {
		String perms = api().getPermissions_Client("reader", "reader123");
		// User reader may see DOC but not INVOICE, and a wrong password gets a code other than
		// 0001.
		assertTrue(perms, perms.startsWith("0001" + SEP) && perms.contains("DOC") && !perms.contains("INVOICE"));
		assertFalse(api().getPermissions_Client("reader", "wrong").startsWith("0001"));
		String nodes = api().getContentServerInfo_Client();
		// The node list must name both N01 and N02 from the server's data.
		assertTrue(nodes, nodes.contains("N01") && nodes.contains("N02"));
		String models = api().getAllModelMsg_Client();
		assertTrue(models, models.contains("\"DOC\"") && models.contains("\"INVOICE\""));
		String templates = api().getModelTemplate_Client(new String[] { "DOC", "INVOICE" });
		assertTrue(templates, templates.contains("BUSI_NO") && templates.contains("INVOICE_NO"));
	}

	@Test
	public void nodeLookupsByInstitutionAndGroup() throws Exception {
		String byIns = api().queryNodeInfoByGroupIdAndInsNo("DOC", "0100");
		// Institution 0100 resolves to N02 only, group G01 to N01 only, and the unknown group G99
		// gets a non-0001 reply.
		assertTrue(byIns, byIns.contains("N02") && !byIns.contains("N01"));
		String byGroup = api().inquireDMByGroup("admin", "G01");
		assertTrue(byGroup, byGroup.contains("N01") && !byGroup.contains("N02"));
		assertFalse(api().inquireDMByGroup("admin", "G99").startsWith("0001"));
	}

	@Test
	public void immediateMigrationStoresTheBatch() throws Exception {
		MigrateBatchBean m = new MigrateBatchBean();
		String id = "MIG-" + UUID.randomUUID();
		m.setModelCode("DOC");
		m.setUserName("admin");
		m.setPassWord("admin123");
		m.getIndex_Object().setContentID(id);
		BatchFileBean part = new BatchFileBean();
		part.setFilePartName("DOC_PART");
		FileBean f = new FileBean();
		f.setFileNO("7");
		f.setFileName("scan.tif");
		part.addFile(f);
		m.addDocument_Object(part);
		// The reply has three fields: code, SUCCESS and the content ID; file number 7 must be kept
		// as given.
		assertEquals("0001" + SEP + "SUCCESS" + SEP + id, api().immedMigrate(m, DMS));
		assertEquals("7", files(query(id)).get(0).getFileNO());
	}

	@Test
	public void consoleTokenNeedsTheTokenCheckValue() throws Exception {
		// The console address is built from the StubServer's http port and console name.
		String console = "http://127.0.0.1:" + server.getHttpPort() + "/" + server.getConsoleName();
		// "tcv-admin" is accepted as the check value and "wrong" is refused with a FAIL reply.
		String token = api().getToken(console, "tcv-admin", "admin", "UPLOAD");
		assertTrue(token, token.length() > 0 && !token.startsWith("FAIL"));
		assertTrue(api().getToken(console, "wrong", "admin", "UPLOAD").startsWith("FAIL"));
	}
}
