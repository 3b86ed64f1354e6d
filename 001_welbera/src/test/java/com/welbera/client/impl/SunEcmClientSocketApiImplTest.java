/*
 * Runs the inherited client job tests through the socket client, which needs only the host and the
 * server's socket port.
 */
package com.welbera.client.impl;

import com.welbera.client.SunEcmClientApi;

public class SunEcmClientSocketApiImplTest extends ClientApiJobsBase {

	@Override
	protected SunEcmClientApi api() {
		return new SunEcmClientSocketApiImpl("127.0.0.1", server.getSocketPort());
	}
}
