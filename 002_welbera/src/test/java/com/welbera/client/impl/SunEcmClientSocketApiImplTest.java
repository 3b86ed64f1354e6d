package com.welbera.client.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.welbera.client.SunEcmClientApi;

public class SunEcmClientSocketApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
	}

	@Override
	protected String missingFileAnswer() {
		return "false";
	}

	@Test
	public void tokenOfAnApplicationNamesItAndItsLegalNumber() throws Exception {
		String created = api().createToken("admin", "admin123", "ORG1", "L001", "APP1");
		assertTrue(created, created.startsWith("0001" + SEP));
		String info = api().getAppInfo(created.split(SEP)[1]);
		assertTrue(info, info.contains("APPID=APP1") && info.contains("LEGALNO=L001"));
		String perm = api().getLeganPerm("L001");
		assertTrue(perm, perm.startsWith("0001" + SEP) && perm.contains("UPLOAD"));
	}

	@Test
	public void tokensAreRefusedForAWrongPasswordOrAnUnknownToken() throws Exception {
		assertTrue(api().createToken("admin", "wrong", "ORG1", "L001", "APP1").startsWith("0002"));
		assertTrue(api().getAppInfo("no-such-token").startsWith("0002"));
	}
}
