/*
 * Runs the shared ClientApiJobs checks with the webservice client, expecting FAIL for a missing
 * file.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

import com.welbera.client.SunEcmClientApi;
import com.welbera.stub.server.StubServer;

public class SunEcmClientWebserviceApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}

	@Override
	protected String missingFileAnswer() {
		return "FAIL";
	}

	@Test
	public void eachClientTalksToItsOwnServer() throws Exception {
		SunEcmClientApi first = api();
		Properties other = new Properties();
		other.setProperty("user.admin.password", "other123");
		StubServer second = StubServer.start(other);
		try {
			// Building a client for a second server whose admin password differs must leave the
			// first client pointed at its own server, so that login with the first password still
			// succeeds.
			new SunEcmClientWebserviceApiImpl("127.0.0.1", second.getHttpPort(), second.getServerName());
			assertEquals("SUCCESS", first.login("admin", "admin123"));
		} finally {
			second.stop();
		}
	}
}
