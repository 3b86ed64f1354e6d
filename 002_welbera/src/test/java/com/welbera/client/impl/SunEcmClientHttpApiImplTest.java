/*
 * Runs the shared ClientApiJobs checks with the HTTP client against the StubServer's HTTP port,
 * expecting FAIL for a missing file, and checks that check-in logging leaves out the password.
 */
package com.welbera.client.impl;

import org.junit.Test;

import com.welbera.client.SunEcmClientApi;

public class SunEcmClientHttpApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientHttpApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}

	@Override
	protected String missingFileAnswer() {
		return "FAIL";
	}

	@Test
	public void checkInLogsTheMessageWithoutThePassword() throws Exception {
		assertCheckInLogsNoPassword(SunEcmClientHttpApiImpl.class);
	}
}
