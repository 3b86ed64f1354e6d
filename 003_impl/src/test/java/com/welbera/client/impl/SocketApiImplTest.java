/*
 * Runs the shared ClientApiJobs checks with the plain socket client against the StubServer,
 * expecting "false" for a missing file. It also checks tokens: a created token leads to the app ID
 * and user name, legal number L001 grants UPLOAD, and a wrong password or an unknown token yields
 * FAIL.
 */
package com.welbera.client.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.welbera.client.SunEcmClientApi;

/** Part 3's socket client (plain) against the stand-in: part 2's job checks, and the tokens. */
public class SocketApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
	}

	@Override
	protected String missingFileAnswer() {
		return "false";
	}

	@Test
	public void tokenAppInfoAndLegalPermissions() throws Exception {
		SunEcmClientSocketApiImpl api = new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
		String created = api.createToken("admin", "admin123", "0001", "L001", "APP-1");
		assertTrue(created, created.startsWith("0001" + SEP));
		String info = api.getAppInfo(created.split(SEP)[1]);
		assertTrue(info, info.contains("APPID=APP-1") && info.contains("USERNAME=admin"));
		assertTrue(api.getLeganPerm("L001").contains("UPLOAD"));
		assertTrue(api.createToken("admin", "wrong", "0001", "L001", "APP-1").contains("FAIL"));
		assertTrue(api.getAppInfo("no-such-token").contains("FAIL"));
	}
}
