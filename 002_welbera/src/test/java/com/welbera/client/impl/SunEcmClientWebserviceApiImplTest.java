package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;

public class SunEcmClientWebserviceApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}

	@Override
	protected String missingFileAnswer() {
		return "FAIL";
	}
}
