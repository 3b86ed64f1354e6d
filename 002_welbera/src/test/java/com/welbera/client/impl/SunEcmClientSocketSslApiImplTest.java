/*
 * Checks the socket client with SSL on against the StubServer's SSL port: login and an
 * upload-then-query round trip succeed, and a server dialled at an address its certificate doesn't
 * name is refused with an IOException. The trust store is switched once, before the server starts.
 * Subclasses override host() to connect by another name.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.client.SunEcmClientApi;
import com.welbera.stub.server.StubServer;

/** Part 2's socket impl with ssl=true: only the connection differs from the plain socket. */
public class SunEcmClientSocketSslApiImplTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		StubServer.useTrustStore();
		server = StubServer.start(null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The host the client connects to. */
	protected String host() {
		return "127.0.0.1";
	}

	private SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl(host(), server.getSslSocketPort(), true);
	}

	@Test
	public void loginOverSsl() throws Exception {
		assertEquals("SUCCESS", api().login("admin", "admin123"));
	}

	@Test(expected = IOException.class)
	public void serverWhoseCertificateNamesAnotherHostIsRefused() throws Exception {
		// the certificate names localhost and 127.0.0.1 only
		Properties other = new Properties();
		other.setProperty("bind.address", "127.0.0.2");
		StubServer elsewhere = StubServer.start(other);
		try {
			new SunEcmClientSocketApiImpl("127.0.0.2", elsewhere.getSslSocketPort(), true).login("admin", "admin123");
		} finally {
			// Stopped in finally, so the second server is shut down even though the login is
			// expected to throw.
			elsewhere.stop();
		}
	}

	@Test
	public void uploadAndQueryOverSsl() throws Exception {
		File a = ClientApiJobs.write(tmp.getRoot(), "a.txt", "alpha");
		File b = ClientApiJobs.write(tmp.getRoot(), "b.txt", "bravo");
		String id = ClientApiJobs.upload(api(), ClientApiJobs.batchOf(a, b));
		ClientApiJobs.assertHolds(api().queryBatch(ClientApiJobs.batch(id), ClientApiJobs.DMS), a, b);
	}
}
