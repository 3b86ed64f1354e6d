package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

import com.welbera.client.bean.ClientAnnotationBean;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.conn.WSConn;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.util.CodeUtil;
import com.welbera.ws.utils.XMLUtil;

/** The other jobs of the client API, run by the plain transports of part 3. */
public abstract class ClientApiJobChecks extends ClientApiConnectionChecks {

	@Test
	public void uploadOfMissingFileStoresNothing() throws Exception {
		ClientBatchBean bean = batch(null, file("here.txt", "x"), new File(tmp.getRoot(), "gone.txt"));
		bean.getIndex_Object().addCustomMap("BUSI_NO", "MISSING-1");
		String result = client().upload(bean, GROUP);
		assertFalse(result, result.startsWith("SUCCESS"));
		String found = heightQuery("MISSING-1");
		assertTrue(found, found.startsWith("0001" + SEP) && !found.contains("BatchBean"));
	}

	@Test
	public void breakPointUploadSendsOnlyTheMissingFile() throws Exception {
		File a = file("a.txt", "first");
		File b = file("b.txt", "second");
		ClientBatchBean bean = batch(null, a, b);
		bean.setBreakPoint(true);
		// an upload cut off after its first file
		WSConn cut = new WSConn("127.0.0.1", server.getHttpPort(), server.getServerName());
		cut.sendMsg("OPTION=UPLOAD,START=START,XML=" + XMLUtil.bean2XML(bean) + ",DMSNAME=" + GROUP
				+ ",USERNAME=admin,PASSWORD=" + CodeUtil.encode("admin123"));
		String id = cut.receiveMsg().split(SEP)[1];
		cut.sendFileData(a.getPath(), id, null);
		// a changed file a would show if it were sent again
		Files.write(a.toPath(), " again".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);

		bean.getIndex_Object().setContentID(id);
		assertEquals("SUCCESS" + SEP + id, client().upload(bean, GROUP));
		ClientBatchBean stored = query(id);
		assertEquals("5", fileNamed(stored, a).getFilesize());
		assertEquals("6", fileNamed(stored, b).getFilesize());
	}

	@Test
	public void updateWithAutoCheckReplacesAndAddsFiles() throws Exception {
		File a = file("a.txt", "first");
		File b = file("b.txt", "second");
		String id = upload(batch(null, a, b));
		ClientBatchBean stored = query(id);
		File a2 = file("a2.txt", "first, new");
		File c = file("c.txt", "third file");

		ClientBatchBean bean = batch(id);
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("IMG");
		part.replaceFile(fileNamed(stored, a).getFileNO(), a2.getPath());
		part.retainFile(new String[] { fileNamed(stored, b).getFileNO() });
		part.addFile(fileBean(c));
		bean.addDocument_Object(part);
		assertEquals("SUCCESS", client().update(bean, GROUP, true));

		stored = query(id);
		assertEquals("2", stored.getIndex_Object().getVersion());
		assertEquals(3, files(stored).size());
		assertEquals("10", fileNamed(stored, a2).getFilesize());
		assertEquals("6", fileNamed(stored, b).getFilesize());
		assertEquals("10", fileNamed(stored, c).getFilesize());
	}

	@Test
	public void updateNeedsTheCheckOutTokenAndCheckInReleasesTheLock() throws Exception {
		String id = upload(batch(null, file("a.txt", "first")));
		String out = client().checkOut(batch(id), GROUP);
		assertTrue(out, out.startsWith("SUCCESS" + SEP));
		String token = out.split(SEP)[1];

		File c = file("c.txt", "third file");
		ClientBatchBean bean = batch(id, c);
		bean.setCheckToken("wrong-token");
		assertFalse(client().update(bean, GROUP, false).startsWith("SUCCESS"));
		bean.setPassWord("admin123");
		bean.setCheckToken(token);
		assertEquals("SUCCESS", client().update(bean, GROUP, false));
		assertEquals("2", fileNamed(query(id), c).getVersion());

		ClientBatchBean in = batch(id);
		in.setCheckToken(token);
		assertEquals("SUCCESS" + SEP, client().checkIn(in, GROUP));
		assertTrue(client().checkOut(batch(id), GROUP).startsWith("SUCCESS" + SEP));
	}

	@Test
	public void deleteMakesTheBatchUnknown() throws Exception {
		String id = upload(batch(null, file("a.txt", "first")));
		assertEquals("0001" + SEP + "SUCCESS", client().delete(batch(id), GROUP));
		assertTrue(client().queryBatch(batch(id), GROUP).contains("unknown batch " + id));
	}

	@Test
	public void heightQueryReturnsOnlyMatchingBatches() throws Exception {
		ClientBatchBean one = batch(null, file("a.txt", "first"));
		one.getIndex_Object().addCustomMap("BUSI_NO", "HQ-1");
		ClientBatchBean two = batch(null, file("b.txt", "second"));
		two.getIndex_Object().addCustomMap("BUSI_NO", "HQ-2");
		String id1 = upload(one);
		String id2 = upload(two);

		String reply = heightQuery("HQ-1");
		assertTrue(reply, reply.startsWith("0001" + SEP) && reply.contains(id1));
		assertFalse(reply, reply.contains(id2));
	}

	@Test
	public void annotationIsStoredAndRead() throws Exception {
		File a = file("a.txt", "first");
		String id = upload(batch(null, a));
		ClientFileBean target = new ClientFileBean();
		target.setFileNO(fileNamed(query(id), a).getFileNO());
		ClientAnnotationBean anno = new ClientAnnotationBean();
		anno.setAnnotation_content("checked by audit");
		anno.setAnnotation_user("admin");
		target.addAnnoList(anno);
		ClientBatchBean bean = batch(id);
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("IMG");
		part.addFile(target);
		bean.addDocument_Object(part);

		String done = client().operAnnotation(bean, GROUP);
		assertTrue(done, done.startsWith("0001" + SEP + "SUCCESS"));
		assertTrue(client().queryAnnotation(batch(id), GROUP).contains("checked by audit"));
	}

	@Test
	public void permissionsOfAUser() throws Exception {
		String reply = client().getPermissions_Client("reader", "reader123");
		assertTrue(reply, reply.startsWith("0001" + SEP) && reply.contains("DOC") && !reply.contains("INVOICE"));
		assertFalse(client().getPermissions_Client("reader", "wrong").startsWith("0001"));
	}

	@Test
	public void serverAndModelInformation() throws Exception {
		String nodes = client().getContentServerInfo_Client();
		assertTrue(nodes, nodes.contains("N01") && nodes.contains("N02"));
		String models = client().getAllModelMsg_Client();
		assertTrue(models, models.contains("DOC") && models.contains("INVOICE"));
		String templates = client().getModelTemplate_Client(new String[] { "DOC", "INVOICE" });
		assertTrue(templates, templates.contains("BUSI_NO") && templates.contains("INVOICE_NO"));
	}

	@Test
	public void tokenFromTheConsole() throws Exception {
		String console = "http://127.0.0.1:" + server.getHttpPort() + "/" + server.getConsoleName();
		String token = client().getToken(console, "tcv-admin", "admin", "UPLOAD");
		assertTrue(token, token.length() > 0 && !token.startsWith("FAIL"));
		assertTrue(client().getToken(console, "wrong", "admin", "UPLOAD").startsWith("FAIL"));
	}

	@Test
	public void immediateMigrationStoresTheBatch() throws Exception {
		MigrateBatchBean bean = new MigrateBatchBean();
		bean.setModelCode("DOC");
		bean.setUser("admin");
		bean.setPassWord("admin123");
		String id = "MIG-" + getClass().getSimpleName();
		bean.getIndex_Object().setContentID(id);
		assertEquals("0001" + SEP + "SUCCESS" + SEP + id, client().immedMigrate(bean, GROUP));
		assertEquals(id, query(id).getIndex_Object().getContentID());
	}

	@Test
	public void nodeLookups() throws Exception {
		String byInsNo = client().queryNodeInfoByGroupIdAndInsNo("DOC", "0100");
		assertTrue(byInsNo, byInsNo.contains("N02") && !byInsNo.contains("N01"));
		String byGroup = client().inquireDMByGroup("admin", "G01");
		assertTrue(byGroup, byGroup.contains("N01") && !byGroup.contains("N02"));
	}

	private String heightQuery(String busiNo) throws Exception {
		ClientHeightQuery q = new ClientHeightQuery();
		q.setUserName("admin");
		q.setPassWord("admin123");
		q.setModelCode("DOC");
		q.addCustomAtt("BUSI_NO", busiNo);
		return client().heightQuery(q, GROUP);
	}

	private static ClientFileBean fileBean(File f) {
		ClientFileBean fb = new ClientFileBean();
		fb.setFileName(f.getPath());
		return fb;
	}
}
