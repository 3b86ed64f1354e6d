/*
 * Tests the static pool SocketConnThreadControl against a StubServer. It covers handing out and
 * reusing connections, removal, a connection dropped while in use being counted once,
 * closeALlSocketConn closing only idle connections, killSocketConn closing every connection and
 * ending its thread, and connect failure code 753 with an IOException cause. getRunThreadSum is
 * checked as the number of connections currently handed out.
 */
package com.welbera.client.connQueueControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welbera.exception.SunECMException;
import com.welbera.stub.server.StubServer;
import com.welbera.util.CodeUtil;

public class SocketConnThreadControlTest {

	static final String IP = "127.0.0.1";
	static StubServer server;
	static String port;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(null);
		port = String.valueOf(server.getSocketPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void emptyPool() {
		// The pool is static, so it is emptied after each test and every test starts from zero.
		SocketConnThreadControl.killSocketConn();
	}

	static String login(SocketConnObject o) throws IOException {
		// The login message is code 0002 with comma-separated fields and the password encoded by
		// CodeUtil; success is answered with 0001<<::>>SUCCESS.
		o.getClientTrans().sendMsg("0002<<::>>OPTION=LOGIN,USERNAME=admin,PASSWORD=" + CodeUtil.encode("admin123"));
		return o.getClientTrans().receiveMsg();
	}

	static void assertClosed(SocketConnObject o) {
		try {
			// Reading from a connection closed on this side throws IOException; any return means
			// the connection is still open.
			o.getClientTrans().receiveMsg();
			fail("connection still open");
		} catch (IOException expected) {
		}
	}

	@Test
	public void handsOutConnectionsAndReusesAReturnedOne() throws Exception {
		SocketConnObject first = SocketConnThreadControl.getSocketConnObject(IP, port);
		assertEquals("0001<<::>>SUCCESS", login(first));
		SocketConnObject second = SocketConnThreadControl.getSocketConnObject(IP, port);
		assertNotSame(first, second);
		// Both connections handed out count as running.
		assertEquals(2, SocketConnThreadControl.getRunThreadSum());
		first.returnConn();
		assertEquals(1, SocketConnThreadControl.getRunThreadSum());
		// A returned connection is handed out again before a new one is opened.
		assertSame(first, SocketConnThreadControl.getSocketConnObject(IP, port));
		// Logging in again proves the reused socket is still open.
		assertEquals("0001<<::>>SUCCESS", login(first));
	}

	@Test
	public void removedConnectionIsNotHandedOutAgain() throws Exception {
		SocketConnObject conn = SocketConnThreadControl.getSocketConnObject(IP, port);
		conn.returnConn();
		// Removing a returned connection drops it from the idle ones, so the next request opens a
		// new connection.
		SocketConnThreadControl.removeConn(conn);
		assertNotSame(conn, SocketConnThreadControl.getSocketConnObject(IP, port));
	}

	@Test
	public void connectionDroppedWhileInUseCountsOnce() throws Exception {
		SocketConnObject dropped = SocketConnThreadControl.getSocketConnObject(IP, port);
		SocketConnThreadControl.getSocketConnObject(IP, port);
		// as the 30-minute timeout does, then the caller returns or removes it as usual
		SocketConnThreadControl.removeConn(dropped);
		dropped.closeConn();
		dropped.returnConn();
		// The second removal must not decrement again; the count stays 1, for the other
		// connection.
		SocketConnThreadControl.removeConn(dropped);
		assertEquals(1, SocketConnThreadControl.getRunThreadSum());
	}

	@Test
	public void closeAllClosesOnlyIdleConnections() throws Exception {
		SocketConnObject idle = SocketConnThreadControl.getSocketConnObject(IP, port);
		SocketConnObject busy = SocketConnThreadControl.getSocketConnObject(IP, port);
		idle.returnConn();
		SocketConnThreadControl.closeALlSocketConn();
		assertClosed(idle);
		// The busy connection is left open and usable, and stays counted.
		assertEquals("0001<<::>>SUCCESS", login(busy));
		assertEquals(1, SocketConnThreadControl.getRunThreadSum());
	}

	@Test
	public void killClosesEveryConnection() throws Exception {
		SocketConnObject busy = SocketConnThreadControl.getSocketConnObject(IP, port);
		SocketConnThreadControl.killSocketConn();
		assertClosed(busy);
		assertEquals(0, SocketConnThreadControl.getRunThreadSum());
		// SocketConnObject is a Thread; killing the pool must also end its run within 2 seconds.
		busy.join(2000);
		assertFalse(busy.isAlive());
	}

	@Test
	public void noServerListeningFailsWithCodeAndCause() throws Exception {
		// Binds port 0 to learn a free port, then closes it, so the connect attempt is refused.
		ServerSocket free = new ServerSocket(0);
		String closedPort = String.valueOf(free.getLocalPort());
		free.close();
		try {
			SocketConnThreadControl.getSocketConnObject(IP, closedPort);
			fail();
		} catch (SunECMException e) {
			assertEquals("753", e.getMessage());
			assertTrue(e.getCause() instanceof IOException);
		}
	}
}
