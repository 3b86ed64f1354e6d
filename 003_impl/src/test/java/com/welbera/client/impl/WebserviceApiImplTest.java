package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;

/** Part 3's webservice client against the stand-in. */
public class WebserviceApiImplTest extends ClientApiJobChecks {

	@Override
	protected SunEcmClientApi client() {
		return new SunEcmClientWebserviceApiImpl("127.0.0.1", server.getHttpPort(), server.getServerName());
	}
}
