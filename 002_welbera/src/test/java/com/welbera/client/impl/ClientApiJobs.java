/*
 * Holds the client API scenarios that every transport subclass runs. A subclass supplies api() and
 * missingFileAnswer(), and each test drives that impl against one StubServer started for the whole
 * class. The helpers build DOC batches from files kept in their own temporary folders, upload
 * them, and read the query reply back. The assertions match the reply's FILE_NAME, FILE_SIZE,
 * MD5_STR and FILE_NO text. All tests share one server and its stored batches, so each works only
 * on content IDs it created itself or on keys made unique with System.nanoTime.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.client.SunEcmClientApi;
import com.welbera.client.bean.ClientAnnotationBean;
import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientBatchFileBean;
import com.welbera.client.bean.ClientFileBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.client.conn.SocketConn;
import com.welbera.ecm.server.bean.MigrateBatchBean;
import com.welbera.stub.server.StubServer;
import com.welbera.util.CodeUtil;
import com.welbera.ws.utils.XMLUtil;

/**
 * The jobs of the client API, run through one transport's impl against the stand-in
 * server. A subclass names the impl ({@link #api()}) and what its upload answers for a missing file.
 */
public abstract class ClientApiJobs {
	/**
	 * Separates the fields of protocol messages and replies, for example "SUCCESS<<::>>id".
	 */
	protected static final String SEP = "<<::>>";
	/**
	 * Passed as the server name argument of every API call.
	 */
	protected static final String DMS = "G01";

	/**
	 * A class rule makes one folder last for all tests of the class, so files written by one
	 * helper call stay readable until the class ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		// The server runs once per class and is shared by all tests, so no test can assume an
		// empty store.
		server = StubServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A new impl connected to the stand-in. */
	protected abstract SunEcmClientApi api();

	/** What the impl's upload answers when a file of the batch does not exist. */
	protected abstract String missingFileAnswer();

	// ------------------------------------------------------------------ helpers

	protected static File write(File dir, String name, String text) throws IOException {
		// Files.write truncates an existing file, which the break-point test relies on to change
		// a.txt after it was sent.
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** A file in a folder of its own, so that names never meet. */
	protected static File file(String name, String text) throws IOException {
		// Each file gets a new folder, so names like a.txt repeat without clashing, and every path
		// is unique for fileNo and entry to match.
		return write(tmp.newFolder(), name, text);
	}

	/** A DOC batch bean of user admin, naming the content ID if any. */
	protected static ClientBatchBean batch(String contentId) {
		ClientBatchBean b = new ClientBatchBean();
		b.setModelCode("DOC");
		b.setUser("admin");
		b.setPassWord("admin123");
		b.getIndex_Object().setContentID(contentId);
		return b;
	}

	/** A new batch holding the files, with their MD5. */
	protected static ClientBatchBean batchOf(File... files) {
		ClientBatchBean b = batch(null);
		// Marks the batch as carrying its files' MD5. The resumed upload in
		// breakPointUploadSendsOnlyTheMissingFile turns it off again.
		b.setOwnMD5(true);
		ClientBatchFileBean part = part(b);
		for (File f : files) {
			ClientFileBean fb = new ClientFileBean();
			// The full path is the file name, and it is what the query shows as FILE_NAME.
			fb.setFileName(f.getPath());
			part.addFile(fb);
		}
		return b;
	}

	protected static ClientBatchFileBean part(ClientBatchBean b) {
		ClientBatchFileBean part = new ClientBatchFileBean();
		part.setFilePartName("DOC_PART");
		// Each call adds a new DOC_PART part to the batch.
		b.addDocument_Object(part);
		return part;
	}

	/** Uploads a batch and returns its new content ID. */
	protected static String upload(SunEcmClientApi api, ClientBatchBean b) throws Exception {
		String reply = api.upload(b, DMS);
		assertTrue(reply, reply.startsWith("SUCCESS" + SEP));
		// Example: the reply "SUCCESS<<::>>ABC" yields "ABC".
		return reply.substring(("SUCCESS" + SEP).length());
	}

	protected String upload(File... files) throws Exception {
		return upload(api(), batchOf(files));
	}

	protected String query(String contentId) throws Exception {
		return api().queryBatch(batch(contentId), DMS);
	}

	/** The file's entry as the query shows it: its name, size and MD5. */
	protected static String entry(File f) throws Exception {
		// The MD5 is taken from the bytes now on disk, so a file changed after upload no longer
		// matches.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
		return "FILE_NAME=\"" + f.getPath() + "\" FILE_SIZE=\"" + f.length() + "\" MD5_STR=\""
				+ String.format("%032x", new BigInteger(1, md5)) + "\"";
	}

	protected static void assertHolds(String queryReply, File... files) throws Exception {
		assertTrue(queryReply, queryReply.startsWith("0001" + SEP));
		for (File f : files) {
			// Both sides are lower-cased, so a hex digest in upper case still matches.
			assertTrue(queryReply, queryReply.toLowerCase().contains(entry(f).toLowerCase()));
		}
	}

	protected static String fileNo(String queryReply, File f) {
		// Captures the FILE_NO written directly before the file's FILE_NAME, with one space
		// between them. Pattern.quote keeps dots and backslashes in the path literal.
		Matcher m = Pattern.compile("FILE_NO=\"([^\"]+)\" FILE_NAME=\"" + Pattern.quote(f.getPath()) + "\"").matcher(queryReply);
		assertTrue(queryReply, m.find());
		return m.group(1);
	}

	private static int countFiles(File dir) {
		int n = 0;
		File[] list = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, which counts as 0 files.
		// Folders are walked recursively, and only files are counted.
		for (File f : list == null ? new File[0] : list) {
			n += f.isDirectory() ? countFiles(f) : 1;
		}
		return n;
	}

	/** Starts an upload over a plain socket and drops the connection after the first file. */
	protected static String cutOffAfterFirstFile(ClientBatchBean b, File first) throws Exception {
		// The bean is encoded before it is written to XML. The password is read afterwards, so the
		// message carries what encoding left in the bean.
		CodeUtil.encodeInBean(b);
		Socket socket = new Socket("127.0.0.1", server.getSocketPort());
		try {
			SocketConn conn = new SocketConn(socket);
			conn.sendMsg("0002" + SEP + "OPTION=UPLOAD,START=START,XML=" + XMLUtil.bean2XML(b) + ",DMSNAME=" + DMS
					+ ",USERNAME=admin,PASSWORD=" + b.getPassWord());
			// The second field of the start reply is the content ID that the file data must carry.
			String id = conn.receiveMsg().split(SEP)[1];
			// Only the first file's data is sent, and then the socket is closed without ending the
			// batch. This leaves a part-stored batch for a resumed upload to finish.
			conn.sendFileData(first.getPath(), id, "0003" + SEP);
			return id;
		} finally {
			socket.close();
		}
	}

	/** Checks a batch in and asserts that the impl's info log holds no password. */
	protected void assertCheckInLogsNoPassword(Class<?> impl) throws Exception {
		String id = upload(file("a.txt", "alpha"));
		ClientBatchBean in = batch(id);
		// The check-in needs the token from the second field of the check-out reply.
		in.setCheckToken(api().checkOut(batch(id), DMS).split(SEP)[1]);
		StringWriter logged = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);
		Logger logger = Logger.getLogger(impl);
		Level level = logger.getLevel();
		logger.addAppender(appender);
		// The logger is forced to INFO so the check-in line is written. Its old level and
		// appenders are restored in finally, so the other tests log as before.
		logger.setLevel(Level.INFO);
		try {
			assertTrue(api().checkIn(in, DMS).startsWith("SUCCESS"));
		} finally {
			logger.removeAppender(appender);
			logger.setLevel(level);
		}
		// The log must show the masked password, and must not show the encoded form of the real
		// one.
		assertTrue(logged.toString(), logged.toString().contains("USERNAME=admin,PASSWORD=******"));
		assertFalse(logged.toString(), logged.toString().contains(CodeUtil.encode("admin123")));
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void loginChecksThePasswordAndLogoutAnswers() throws Exception {
		assertEquals("SUCCESS", api().login("admin", "admin123"));
		assertEquals("FAIL", api().login("admin", "wrong"));
		assertEquals("SUCCESS", api().logout("admin"));
	}

	@Test
	public void uploadedBatchIsQueriedWithItsFiles() throws Exception {
		File a = file("a.txt", "alpha"), b = file("b.pdf", "bravo bytes");
		assertHolds(query(upload(a, b)), a, b);
	}

	@Test
	public void uploadOfAMissingFileFailsAndStoresNothing() throws Exception {
		// A failed upload must leave the count unchanged, so even the file that exists must not be
		// stored.
		int before = countFiles(server.getDataDir());
		ClientBatchBean b = batchOf(file("a.txt", "alpha"), new File(tmp.getRoot(), "absent.txt"));
		assertEquals(missingFileAnswer(), api().upload(b, DMS));
		assertEquals(before, countFiles(server.getDataDir()));
	}

	@Test
	public void breakPointUploadSendsOnlyTheMissingFile() throws Exception {
		File a = file("a.txt", "first"), b = file("b.txt", "second");
		ClientBatchBean cut = batchOf(a, b);
		cut.setBreakPoint(true);
		// The first upload stores a.txt as "first", which is 5 bytes, before the connection drops.
		String id = cutOffAfterFirstFile(cut, a);
		// a.txt now holds 34 bytes. If it were sent again, the query would show that size instead
		// of 5.
		write(a.getParentFile(), "a.txt", "first, changed after it was stored");
		ClientBatchBean resume = batchOf(a, b);
		resume.setOwnMD5(false);
		resume.setBreakPoint(true);
		resume.getIndex_Object().setContentID(id);
		// The resume reuses the content ID, so the reply must carry that same ID.
		assertEquals("SUCCESS" + SEP + id, api().upload(resume, DMS));
		String reply = query(id);
		assertHolds(reply, b);
		assertTrue(reply, reply.contains("FILE_NAME=\"" + a.getPath() + "\" FILE_SIZE=\"5\""));
	}

	@Test
	public void updateWithAutoCheckReplacesAFileAndAddsOne() throws Exception {
		File a = file("a.txt", "alpha"), b = file("b.txt", "bravo");
		String id = upload(a, b);
		String before = query(id);
		File a2 = file("a2.txt", "alpha, second version"), c = file("c.txt", "charlie");
		ClientBatchBean up = batch(id);
		ClientBatchFileBean part = part(up);
		// replaceFile with a FILE_NO swaps an existing file, retainFile keeps b, and
		// replaceFile(null, …) adds c as a new file.
		part.replaceFile(fileNo(before, a), a2.getPath());
		part.retainFile(new String[] { fileNo(before, b) });
		part.replaceFile(null, c.getPath());
		assertTrue(api().update(up, DMS, true).startsWith("SUCCESS"));
		String after = query(id);
		// An update with automatic check-out raises the batch from version 1 to 2.
		assertTrue(after, after.contains("VERSION=\"2\""));
		assertHolds(after, a2, b, c);
		// The closing quote makes this match only the old full FILE_NAME of a, not the path of a2.
		assertFalse(after, after.contains(a.getPath() + "\""));
	}

	@Test
	public void updateNeedsTheTokenOfACheckOutAndCheckInReleasesTheLock() throws Exception {
		File a = file("a.txt", "alpha"), c = file("c.txt", "charlie");
		String id = upload(a);
		String no = fileNo(query(id), a);
		String out = api().checkOut(batch(id), DMS);
		assertTrue(out, out.startsWith("SUCCESS" + SEP));
		String token = out.split(SEP)[1];
		// The wrong token is tried first and must fail, then the real one must succeed. Both carry
		// the same change, so only one of them is applied.
		for (String t : new String[] { token + "x", token }) {
			ClientBatchBean up = batch(id);
			ClientBatchFileBean part = part(up);
			part.retainFile(new String[] { no });
			part.replaceFile(null, c.getPath());
			up.setCheckToken(t);
			assertEquals(t.equals(token), api().update(up, DMS, false).startsWith("SUCCESS"));
		}
		assertHolds(query(id), a, c);
		ClientBatchBean in = batch(id);
		in.setCheckToken(token);
		// A successful check-in answers SUCCESS with an empty second field.
		assertEquals("SUCCESS" + SEP, api().checkIn(in, DMS));
		// A fresh check-out succeeds only because the check-in released the lock.
		assertTrue(api().checkOut(batch(id), DMS).startsWith("SUCCESS" + SEP));
	}

	@Test
	public void deletedBatchIsUnknown() throws Exception {
		String id = upload(file("a.txt", "alpha"));
		assertTrue(api().delete(batch(id), DMS).startsWith("0001" + SEP + "SUCCESS"));
		String reply = query(id);
		// After the delete, the query must answer with a reply starting with 0002 that reports the
		// batch as unknown.
		assertTrue(reply, reply.startsWith("0002") && reply.contains("unknown batch"));
	}

	@Test
	public void heightQueryReturnsOnlyTheMatchingBatches() throws Exception {
		String key = "B" + System.nanoTime();
		ClientBatchBean match = batchOf(file("a.txt", "alpha")), other = batchOf(file("b.txt", "bravo"));
		match.getIndex_Object().addCustomMap("BUSI_NO", key);
		// The other batch's key is the match key plus "0", so a prefix match would wrongly return
		// it too.
		other.getIndex_Object().addCustomMap("BUSI_NO", key + "0");
		String matchId = upload(api(), match), otherId = upload(api(), other);
		ClientHeightQuery q = new ClientHeightQuery();
		q.setUserName("admin");
		q.setPassWord("admin123");
		q.setModelCode("DOC");
		q.addCustomAtt("BUSI_NO", key);
		String reply = api().heightQuery(q, DMS);
		assertTrue(reply, reply.startsWith("0001" + SEP) && reply.contains(matchId));
		assertFalse(reply, reply.contains(otherId));
	}

	@Test
	public void annotationIsReadBackAsGiven() throws Exception {
		File a = file("a.txt", "alpha");
		String id = upload(a);
		ClientBatchBean b = batch(id);
		ClientFileBean fb = new ClientFileBean();
		// The annotation is tied to the stored file through its FILE_NO, taken from the query.
		fb.setFileNO(fileNo(query(id), a));
		ClientAnnotationBean anno = new ClientAnnotationBean();
		anno.setAnnotation_content("check the stamp");
		anno.setAnnotation_user("admin");
		fb.addAnnoList(anno);
		part(b).addFile(fb);
		assertTrue(api().operAnnotation(b, DMS).startsWith("0001" + SEP + "SUCCESS"));
		String reply = api().queryAnnotation(batch(id), DMS);
		assertTrue(reply, reply.contains("ANNOTATION_CONTENT=\"check the stamp\""));
	}

	@Test
	public void permissionsOfAUserNeedItsPassword() throws Exception {
		// The reader user must see DOC but not INVOICE, and the wrong password must give a reply
		// starting with 0002.
		String reply = api().getPermissions_Client("reader", "reader123");
		assertTrue(reply, reply.startsWith("0001" + SEP) && reply.contains("\"DOC\""));
		assertFalse(reply, reply.contains("INVOICE"));
		assertTrue(api().getPermissions_Client("reader", "wrong").startsWith("0002"));
	}

	@Test
	public void serverAndModelInformationComeFromTheSettings() throws Exception {
		String nodes = api().getContentServerInfo_Client();
		assertTrue(nodes, nodes.contains("\"N01\"") && nodes.contains("\"N02\""));
		String models = api().getAllModelMsg_Client();
		assertTrue(models, models.contains("\"DOC\"") && models.contains("\"INVOICE\""));
		String templates = api().getModelTemplate_Client(new String[] { "DOC", "INVOICE" });
		assertTrue(templates, templates.contains("BUSI_NO") && templates.contains("INVOICE_NO"));
	}

	@Test
	public void nodeLookUpsFollowGroupsAndInstitutions() throws Exception {
		// Looking up by model and institution must give only N02, while looking up by group G01
		// must give only N01.
		String byInsNo = api().queryNodeInfoByGroupIdAndInsNo("DOC", "0100");
		assertTrue(byInsNo, byInsNo.contains("\"N02\"") && !byInsNo.contains("\"N01\""));
		String byGroup = api().inquireDMByGroup("admin", "G01");
		assertTrue(byGroup, byGroup.contains("\"N01\"") && !byGroup.contains("\"N02\""));
	}

	@Test
	public void tokenFromTheConsoleNeedsTheTokenCheckValue() throws Exception {
		// The console address is built from the StubServer's HTTP port and console name. Only the
		// right token check value, tcv-admin, gets a token.
		String console = "http://127.0.0.1:" + server.getHttpPort() + "/" + server.getConsoleName();
		String token = api().getToken(console, "tcv-admin", "admin", "UPLOAD");
		assertTrue(token, token.length() > 0 && !token.startsWith("FAIL"));
		assertTrue(api().getToken(console, "wrong", "admin", "UPLOAD").startsWith("FAIL"));
	}

	@Test
	public void immediateMigrationStoresTheBatch() throws Exception {
		// The caller picks the content ID, and the reply must echo it in its third field.
		String id = "MIG" + System.nanoTime();
		MigrateBatchBean m = new MigrateBatchBean();
		m.setModelCode("DOC");
		m.setUser("admin");
		m.setUserName("admin");
		m.setPassWord("admin123");
		m.getIndex_Object().setContentID(id);
		m.getIndex_Object().addCustomMap("BUSI_NO", "M1");
		assertEquals("0001" + SEP + "SUCCESS" + SEP + id, api().immedMigrate(m, DMS));
		String reply = query(id);
		assertTrue(reply, reply.startsWith("0001" + SEP) && reply.contains("M1"));
	}
}
