package com.welbera.client.impl;

/** Part 3's socket client over TLS to "localhost" (host name checked): only the connection differs. */
public class SslSocketApiImplTest extends SunEcmClientSocketSslApiImplTest {

	@Override
	protected String host() {
		return "localhost";
	}
}
