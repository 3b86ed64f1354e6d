/*
 * Runs the shared ClientApiJobs checks with the HTTPS client against the StubServer's HTTPS port,
 * expecting FAIL for a missing file, and repeats the check-in logging check.
 */
package com.welbera.client.impl;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.welbera.client.SunEcmClientApi;
import com.welbera.stub.server.StubServer;

/** The same jobs over HTTPS (HttpsConn), trusting the stand-in's certificate. */
public class SunEcmClientHttpsApiImplTest extends ClientApiJobs {

	/**
	 * Runs once before any test, so the server's certificate is already trusted when HttpsConn
	 * first connects through the JVM default SSLContext.
	 */
	@BeforeClass
	public static void trustTheStandIn() throws IOException {
		StubServer.useTrustStore();
	}

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientHttpsApiImpl("127.0.0.1", server.getHttpsPort(), server.getServerName());
	}

	@Override
	protected String missingFileAnswer() {
		return "FAIL";
	}

	@Test
	public void checkInLogsTheMessageWithoutThePassword() throws Exception {
		assertCheckInLogsNoPassword(SunEcmClientHttpsApiImpl.class);
	}
}
