package com.welbera.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.impl.SunEcmClientWebserviceApiImpl;
import com.welbera.dmserver.bean.BatchIndexBean;
import com.welbera.dmserver.bean.GroupBean;
import com.welbera.ecm.server.bean.BatchFileBean;
import com.welbera.ecm.server.bean.FileBean;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ecm.server.cache.LazySingleton;
import com.welbera.scheduler.dao.ContentMigrateDao;
import com.welbera.stub.server.StubServer;
import com.welbera.util.SpringUtil;

/**
 * Part 2's MigrateApi.migrate against the stand-in as target node (node 1 of nodeInfo.xml, its
 * ports set to the stand-in's). Each subclass runs in a JVM of its own with its agreement.
 */
public abstract class MigrateApiTest {

	static StubServer server;

	@BeforeClass
	public static void startTarget() throws Exception {
		server = StubServer.start(null);
		NodeInfo node = LazySingleton.getInstance().allNodeInfoTable.getAllNodeInfoTable().get("1");
		node.setSocket_port(String.valueOf(server.getSocketPort()));
		node.setHttp_port(String.valueOf(server.getHttpPort()));
	}

	@AfterClass
	public static void stopTarget() {
		server.stop();
	}

	/** A file of the batch in volume 1 under mig/; size < 0: the file does not exist. */
	static FileBean file(String no, String optionType, int size) throws Exception {
		String name = "f" + no + "-" + System.nanoTime() + ".txt";
		File dir = new File("target/sunecm/volume1/mig/");
		dir.mkdirs();
		if (size >= 0) {
			Files.write(new File(dir, name).toPath(), new byte[size]);
		}
		FileBean f = new FileBean();
		f.setFileNO(no);
		f.setOptionType(optionType);
		f.setVolume_id("1");
		f.setFilePath("mig/");
		f.setSaveName(name);
		f.setFileFormat("txt");
		return f;
	}

	static MigrateBatchBean bean(String model, String id, String version, FileBean... files) {
		MigrateBatchBean m = new MigrateBatchBean();
		m.setModelCode(model);
		m.setUserName("admin");
		BatchIndexBean index = new BatchIndexBean();
		index.setContentID(id);
		index.setVersion(version);
		m.setIndex_Object(index);
		BatchFileBean part = new BatchFileBean();
		part.setFilePartName(model + "_PART");
		for (FileBean f : files) {
			f.setVersion(version);
			part.addFile(f);
		}
		m.addDocument_Object(part);
		return m;
	}

	static GroupBean group() {
		GroupBean g = new GroupBean();
		g.setGroup_id("1");
		g.setDeploy_mode("0");
		return g;
	}

	/** The batch as the target stores it (QUERY through the webservice client). */
	static String query(String id) throws Exception {
		ClientBatchBean b = new ClientBatchBean();
		b.setUser("admin");
		b.setPassWord("admin123");
		b.getIndex_Object().setContentID(id);
		return new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName()).queryBatch(b, "SunECMDM");
	}

	@Test
	public void migrateSendsStartFilesAndEndAndRecordsIt() throws Exception {
		String id = "MIG-" + System.nanoTime();
		// type 4 goes for a model without version control, type 3 never (its file is missing)
		MigrateBatchBean m = bean("INVOICE", id, "1", file("1", "1", 11), file("2", "4", 22), file("3", "3", -1));
		assertTrue(new MigrateApi().migrate(m, "1", group()));
		String q = query(id);
		assertTrue(q, q.startsWith("0001<<::>>") && q.contains("FILE_SIZE=\"11\"") && q.contains("FILE_SIZE=\"22\""));
		ContentMigrateDao dao = (ContentMigrateDao) SpringUtil.getSpringBean("contentMigrateDao");
		assertNull(dao.getMigrateErrorVersion(bean("INVOICE", id, "2")));
	}
}
