/*
 * Checks that SocketConn.sendFileData throws SunECMException when the server reads the header line
 * and closes without answering. A one-shot loopback server thread on a free port plays that
 * server.
 */
package com.welbera.client.conn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welbera.exception.SunECMException;

public class SocketConnTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(expected = SunECMException.class)
	public void serverClosingBeforeItAnswersTheFileHeaderFails() throws Exception {
		// Port 0 lets the system pick a free port; the backlog is 1 for the single client.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket peer = server.accept();
					// Reads exactly one line, then closes, so the client waits for an answer that
					// never comes.
					new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8")).readLine();
					peer.close();
				} catch (IOException e) {
				}
			}
		}.start();
		try {
			SocketConn conn = new SocketConn(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()));
			conn.sendFileData(tmp.newFile("a.txt").getPath(), "ID1", "0003<<::>>");
		} finally {
			// Closing in finally releases the port whether or not the expected exception is
			// thrown.
			server.close();
		}
	}
}
