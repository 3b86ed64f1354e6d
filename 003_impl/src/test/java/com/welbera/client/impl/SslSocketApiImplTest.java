package com.welbera.client.impl;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

import com.welbera.client.SunEcmClientApi;
import com.welbera.stub.server.StubServer;

/** Part 3's socket client over TLS to "localhost" (host name checked): only the connection differs. */
public class SslSocketApiImplTest {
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

	private SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl("localhost", server.getSslSocketPort(), true);
	}

	@Test
	public void loginOverSsl() throws Exception {
		assertEquals("SUCCESS", api().login("admin", "admin123"));
	}

	@Test
	public void uploadAndQueryOverSsl() throws Exception {
		File a = ClientApiJobs.write(tmp.getRoot(), "a.txt", "alpha");
		File b = ClientApiJobs.write(tmp.getRoot(), "b.txt", "bravo");
		String id = ClientApiJobs.upload(api(), ClientApiJobs.batchOf(a, b));
		ClientApiJobs.assertHolds(api().queryBatch(ClientApiJobs.batch(id), ClientApiJobs.DMS), a, b);
	}
}
