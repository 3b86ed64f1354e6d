/*
 * Tests MigrateApi.migrate against a StubServer started once for the class: over socket to a group
 * addressed directly, over http to the node of group 1 found through DMInGroupUtil, and failure
 * code 707 when a listed file is absent on disk. Each batch writes its files under
 * target/sunecm/volume1/mig with a random content ID, so tests and runs do not clash. Successful
 * tests check that Report's DOC counter rose by two and that a query of the batch shows both
 * files.
 */
package com.welbera.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.impl.SunEcmClientSocketApiImpl;
import com.welbera.dmserver.bean.BatchFileBean;
import com.welbera.dmserver.bean.FileBean;
import com.welbera.dmserver.bean.GroupBean;
import com.welbera.dmserver.bean.MigrateBatchBean;
import com.welbera.dmserver.bean.NodeInfo;
import com.welbera.dmserver.proxy.Report;
import com.welbera.exception.SunECMException;
import com.welbera.initialization.LoadConfigFile;
import com.welbera.stub.server.StubServer;
import com.welbera.util.ecm3_1.DMInGroupUtil;
import com.welbera.ws.utils.XMLUtil;

public class MigrateApiTest {

	/** volume 1 of the test storeObject.xml */
	static final File VOLUME = new File("target/sunecm/volume1");
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void backToSocket() {
		// agreement lives in the shared LoadConfigFile bean; without this reset, the http test
		// would leave later tests running over http.
		LoadConfigFile.getInstance().getConfigBean().setAgreement("socket");
	}

	/** A batch of model DOC whose two files lie under volume 1, in folder mig/. */
	static MigrateBatchBean batch(String id, boolean writeSecond) throws Exception {
		// mkdirs returns false when the folder already exists; the result is ignored.
		File dir = new File(VOLUME, "mig");
		dir.mkdirs();
		MigrateBatchBean bean = new MigrateBatchBean();
		bean.setModelCode("DOC");
		bean.getIndex_Object().setContentID(id);
		BatchFileBean part = new BatchFileBean();
		part.setFilePartName("DOC_PART");
		for (int no = 1; no <= 2; no++) {
			String saveName = id + "-" + no + ".txt";
			// With writeSecond false, only file 1 exists on disk while both files are listed,
			// which aFileMissingOnDiskIsError707 relies on.
			if (no == 1 || writeSecond) {
				// "file 1" and "file 2" are 6 bytes each in UTF-8, the size checked in
				// assertArrivedWithTwoFiles.
				Files.write(new File(dir, saveName).toPath(), ("file " + no).getBytes(StandardCharsets.UTF_8));
			}
			FileBean f = new FileBean();
			f.setFileNO(String.valueOf(no));
			// Volume 1, the folder mig/ and saveName together name the file written just above.
			f.setVolume_id("1");
			f.setFilePath("mig/");
			f.setSaveName(saveName);
			f.setFileName(saveName);
			part.addFile(f);
		}
		bean.addDocument_Object(part);
		return bean;
	}

	static GroupBean directGroup() {
		GroupBean g = new GroupBean();
		// Deploy mode "1" with an address and both ports makes a group reached directly, unlike
		// the "0" group in the http test, which names only a group ID.
		g.setDeploy_mode("1");
		g.setGroup_ip("127.0.0.1");
		g.setSocket_port(String.valueOf(server.getSocketPort()));
		g.setHttp_port(String.valueOf(server.getHttpPort()));
		return g;
	}

	static void assertArrivedWithTwoFiles(String id) throws Exception {
		ClientBatchBean query = new ClientBatchBean();
		query.setUser("admin");
		query.setPassWord("admin123");
		query.getIndex_Object().setContentID(id);
		String reply = new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort()).queryBatch(query, "SunECMDM");
		// The reply has the form code<<::>>xml, and part 1 is the stored batch.
		ClientBatchBean stored = (ClientBatchBean) XMLUtil.xml2Bean(reply.split("<<::>>")[1], ClientBatchBean.class);
		List<ClientFileBean> files = stored.getDocument_Objects().get(0).getFiles();
		assertEquals(2, files.size());
		assertEquals("6", files.get(1).getFilesize());
	}

	@Test
	public void socketMigrationSendsTheFilesThenTheBatch() throws Exception {
		String id = "MS-" + UUID.randomUUID();
		// Report is static and shared across tests in the JVM, so the test compares the change in
		// the count rather than an absolute value.
		long sent = Report.getSendFileSum("DOC");
		assertTrue(new MigrateApi().migrate(batch(id, true), "1", directGroup()));
		assertEquals(sent + 2, Report.getSendFileSum("DOC"));
		assertArrivedWithTwoFiles(id);
	}

	@Test
	public void httpMigrationToTheNodeOfTheGroup() throws Exception {
		LoadConfigFile.getInstance().getConfigBean().setAgreement("http");
		NodeInfo node = DMInGroupUtil.getNodeInfoByGroupID("1");
		// DMInGroupUtil caches its nodes, so this port change stays on the node that later lookups
		// for group 1 return.
		node.setHttp_port(String.valueOf(server.getHttpPort()));
		GroupBean group = new GroupBean();
		group.setGroup_id("1");
		group.setDeploy_mode("0");
		String id = "MH-" + UUID.randomUUID();
		long sent = Report.getSendFileSum("DOC");
		assertTrue(new MigrateApi().migrate(batch(id, true), "1", group));
		assertEquals(sent + 2, Report.getSendFileSum("DOC"));
		assertArrivedWithTwoFiles(id);
	}

	@Test
	public void aFileMissingOnDiskIsError707() throws Exception {
		try {
			// The second file was never written, so migrate must throw SunECMException with
			// message "707".
			new MigrateApi().migrate(batch("MX-" + UUID.randomUUID(), false), "1", directGroup());
			// fail throws AssertionError, which the catch below does not take, so a migration that
			// succeeds fails the test.
			fail("migrated without its second file");
		} catch (SunECMException e) {
			assertEquals("707", e.getMessage());
		}
	}
}
