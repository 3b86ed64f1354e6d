package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;

/** Part 3's webservice client against the stand-in: part 2's job checks. */
public class WebserviceApiImplTest extends ClientApiJobs {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}

	@Override
	protected String missingFileAnswer() {
		return "FAIL";
	}
}
