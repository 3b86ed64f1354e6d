package com.welbera.client.impl;

import java.io.IOException;

import org.junit.BeforeClass;

import com.welbera.client.SunEcmClientApi;
import com.welbera.stub.server.StubServer;

/** Part 3's socket client over TLS (host name checked) against the stand-in. */
public class SslSocketApiImplTest extends ClientApiConnectionChecks {

	@BeforeClass
	public static void trustTheStandIn() throws IOException {
		StubServer.useTrustStore();
	}

	@Override
	protected SunEcmClientApi client() {
		return new SunEcmClientSocketApiImpl("localhost", server.getSslSocketPort(), true);
	}
}
