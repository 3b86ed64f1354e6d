package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.client.bean.ClientAnnotationBean;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.conn.WSConn;
import com.welbera.dmserver.bean.BatchIndexBean;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.stub.server.StubServer;
import com.welbera.util.CodeUtil;
import com.welbera.ws.utils.XMLUtil;

/** Jobs 1-12 of the client API through part 2's webservice client, against the stand-in. */
public class SunEcmClientWebserviceApiImplTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static StubServer server;
	private static SunEcmClientWebserviceApiImpl api;
	private static final String DMS = "SunECMDM";

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.start(null);
		api = new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static String file(String name, int size) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), new byte[size]);
		return f.getPath();
	}

	private static ClientBatchBean batch(String contentId, String busiNo, String... paths) {
		ClientBatchBean b = new ClientBatchBean();
		b.setModelCode("DOC");
		b.setUser("admin");
		b.setPassWord("admin123");
		b.getIndex_Object().setContentID(contentId);
		if (busiNo != null) {
			b.getIndex_Object().addCustomMap("BUSI_NO", busiNo);
		}
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("DOC_PART");
		for (String p : paths) {
			ClientFileBean f = new ClientFileBean();
			f.setFileName(p);
			part.addFile(f);
		}
		b.addDocument_Object(part);
		return b;
	}

	private static String upload(String busiNo, String... paths) throws Exception {
		String r = api.upload(batch(null, busiNo, paths), DMS);
		assertTrue(r, r.startsWith("SUCCESS<<::>>"));
		return r.split("<<::>>")[1];
	}

	private static String query(String id) throws Exception {
		return api.queryBatch(batch(id, null), DMS);
	}

	@Test
	public void loginAndLogout() throws Exception {
		assertEquals("SUCCESS", api.login("admin", "admin123"));
		assertEquals("FAIL", api.login("admin", "wrong"));
		assertEquals("SUCCESS", api.logout("admin"));
	}

	@Test
	public void uploadTwoFilesAndQueryThem() throws Exception {
		String id = upload("U1", file("a.txt", 10), file("b.txt", 2345));
		String q = query(id);
		assertTrue(q, q.startsWith("0001<<::>>") && q.contains(id));
		assertTrue(q, q.contains("FILE_SIZE=\"10\"") && q.contains("FILE_SIZE=\"2345\""));
	}

	@Test
	public void uploadOfMissingFileIsRefused() throws Exception {
		assertEquals("FAIL", api.upload(batch(null, "U2", new File(tmp.getRoot(), "none.txt").getPath()), DMS));
	}

	@Test
	public void breakPointUploadSendsOnlyMissingFiles() throws Exception {
		String a = file("bp1.txt", 5), b = file("bp2.txt", 7);
		// a first upload cut off after its first file
		ClientBatchBean cut = batch(null, "BP", a, b);
		cut.setBreakPoint(true);
		MD5Util.addBatchMD5Code(cut);
		CodeUtil.encodeInBean(cut);
		WSConn conn = new WSConn("127.0.0.1", server.getHttpPort(), DMS);
		conn.sendMsg("OPTION=UPLOAD,START=START,XML=" + XMLUtil.bean2XML(cut) + ",DMSNAME=" + DMS
				+ ",USERNAME=admin,PASSWORD=" + cut.getPassWord());
		String id = conn.receiveMsg().split("<<::>>")[1];
		assertTrue(conn.sendFileData(a, id, null));
		// the file already stored changes meanwhile: a resume that sent it again would store 9 bytes
		Files.write(new File(a).toPath(), new byte[9]);
		ClientBatchBean resume = batch(id, "BP", a, b);
		resume.setBreakPoint(true);
		assertEquals("SUCCESS<<::>>" + id, api.upload(resume, DMS));
		String q = query(id);
		assertTrue(q, q.contains("FILE_SIZE=\"5\"") && q.contains("FILE_SIZE=\"7\""));
	}

	private static ClientBatchBean replaceFirst(String id, String path) {
		ClientBatchBean u = batch(id, "UP", path);
		u.getDocument_Objects().get(0).getFiles().get(0).setFileNO("1");
		return u;
	}

	@Test
	public void updateWithAutomaticCheckOut() throws Exception {
		String id = upload("UP", file("u1.txt", 3));
		assertEquals("SUCCESS", api.update(replaceFirst(id, file("u2.txt", 44)), DMS, true));
		String q = query(id);
		assertTrue(q, q.contains("VERSION=\"2\"") && q.contains("FILE_SIZE=\"44\"") && !q.contains("FILE_SIZE=\"3\""));
		// checked in again: a check-out succeeds
		assertTrue(api.checkOut(batch(id, null), DMS).startsWith("SUCCESS<<::>>"));
	}

	@Test
	public void updateWithCheckTokenAndWrongToken() throws Exception {
		String id = upload("UP", file("t1.txt", 3));
		String token = api.checkOut(batch(id, null), DMS).split("<<::>>")[1];
		ClientBatchBean wrong = replaceFirst(id, file("t2.txt", 55));
		wrong.setCheckToken("nottheone");
		assertFalse(api.update(wrong, DMS, false).startsWith("SUCCESS"));
		ClientBatchBean right = replaceFirst(id, file("t3.txt", 66));
		right.setCheckToken(token);
		assertEquals("SUCCESS", api.update(right, DMS, false));
		assertTrue(query(id).contains("FILE_SIZE=\"66\""));
	}

	@Test
	public void checkOutAndCheckIn() throws Exception {
		String id = upload("CO", file("c.txt", 4));
		String out = api.checkOut(batch(id, null), DMS);
		assertTrue(out, out.startsWith("SUCCESS<<::>>"));
		assertTrue(api.checkOut(batch(id, null), DMS).startsWith("FAIL<<::>>"));
		ClientBatchBean in = batch(id, null);
		in.setCheckToken("wrong");
		assertEquals("FAIL", api.checkIn(in, DMS));
		in = batch(id, null);
		in.setCheckToken(out.split("<<::>>")[1]);
		assertEquals("SUCCESS<<::>>", api.checkIn(in, DMS));
	}

	@Test
	public void deleteThenQueryReportsUnknownBatch() throws Exception {
		String id = upload("DEL", file("d.txt", 4));
		assertEquals("0001<<::>>SUCCESS", api.delete(batch(id, null), DMS));
		assertTrue(query(id).contains("unknown batch " + id));
	}

	@Test
	public void heightQueryReturnsMatchingBatchesOnly() throws Exception {
		String hit = upload("HQ-1", file("h1.txt", 4));
		String miss = upload("HQ-2", file("h2.txt", 4));
		ClientHeightQuery hq = new ClientHeightQuery();
		hq.setUserName("admin");
		hq.setPassWord("admin123");
		hq.setModelCode("DOC");
		hq.addCustomAtt("BUSI_NO", "HQ-1");
		String r = api.heightQuery(hq, DMS);
		assertTrue(r, r.startsWith("0001<<::>>") && r.contains(hit) && !r.contains(miss));
	}

	@Test
	public void annotationsAddedAndRead() throws Exception {
		String id = upload("AN", file("an.txt", 4));
		ClientBatchBean b = batch(id, null);
		ClientFileBean f = new ClientFileBean();
		f.setFileNO("1");
		ClientAnnotationBean a = new ClientAnnotationBean();
		a.setAnnotation_content("looks fine");
		f.addAnnoList(a);
		b.getDocument_Objects().get(0).addFile(f);
		assertEquals("0001<<::>>SUCCESS<<::>>1", api.operAnnotation(b, DMS));
		assertTrue(api.queryAnnotation(batch(id, null), DMS).contains("looks fine"));
	}

	@Test
	public void permissionsOfUser() throws Exception {
		String r = api.getPermissions_Client("reader", "reader123");
		assertTrue(r, r.contains("DOC") && !r.contains("INVOICE"));
		assertTrue(api.getPermissions_Client("reader", "wrong").contains("FAIL"));
	}

	@Test
	public void serverAndModelInformation() throws Exception {
		assertTrue(api.getContentServerInfo_Client().contains("N01"));
		String models = api.getAllModelMsg_Client();
		assertTrue(models, models.contains("DOC") && models.contains("INVOICE"));
		String t = api.getModelTemplate_Client(new String[] { "DOC", "INVOICE" });
		assertTrue(t, t.contains("BUSI_NO") && t.contains("INVOICE_NO"));
	}

	@Test
	public void nodeLookUps() throws Exception {
		String r = api.queryNodeInfoByGroupIdAndInsNo("DOC", "0100");
		assertTrue(r, r.contains("N02") && !r.contains("N01"));
		r = api.inquireDMByGroup("admin", "G01");
		assertTrue(r, r.contains("N01") && !r.contains("N02"));
	}

	@Test
	public void immediateMigrationStoresTheBatch() throws Exception {
		MigrateBatchBean m = new MigrateBatchBean();
		m.setModelCode("DOC");
		m.setUserName("admin");
		m.setPassWord("admin123");
		BatchIndexBean index = new BatchIndexBean();
		index.setContentID("IMM-1");
		index.setVersion("1");
		m.setIndex_Object(index);
		assertEquals("0001<<::>>SUCCESS<<::>>IMM-1", api.immedMigrate(m, DMS));
		assertTrue(query("IMM-1").startsWith("0001<<::>>"));
	}

	@Test
	public void tokenFromConsole() throws Exception {
		String address = "http://127.0.0.1:" + server.getHttpPort() + "/" + server.getConsoleName();
		String token = api.getToken(address, "tcv-admin", "admin", "UPLOAD");
		assertFalse(token, token == null || token.startsWith("FAIL"));
		assertTrue(api.getToken(address, "wrong", "admin", "UPLOAD").startsWith("FAIL"));
	}
}
