/*
 * Checks that HeartBeatOfDM moves node 1 between the alive and dead lists of group1 as the
 * StubServer on that node's socket port stops and starts again. The steps run in a fixed order,
 * because each check method only looks at the list it is named for.
 */
package com.welbera.client.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.welbera.ecm.server.bean.NodeInfo;
import com.welbera.ecm.server.cache.LazySingleton;
import com.welbera.stub.server.StubServer;

/** The heartbeat moves node 1 of nodeInfo.xml (group1) between the lists as the stand-in stops and starts. */
public class HeartBeatOfDMTest {

	private static StubServer server;
	private static Properties settings = new Properties();
	private static NodeInfo node;

	@BeforeClass
	public static void start() throws Exception {
		// A free port is found by binding to port 0 and closing the socket again. The port then
		// goes into the settings, so the server restarted later listens on the same port that node
		// 1 was given.
		ServerSocket free = new ServerSocket(0);
		settings.setProperty("socket.port", String.valueOf(free.getLocalPort()));
		free.close();
		server = StubServer.start(settings);
		// node is the shared object in the singleton table, so setting its port here changes where
		// the heartbeat connects.
		node = LazySingleton.getInstance().allNodeInfoTable.getAllNodeInfoTable().get("1");
		node.setSocket_port(String.valueOf(server.getSocketPort()));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * aliveServers and deadServers are static maps keyed by group name, so state left by earlier
	 * calls carries over between steps.
	 */
	private static void assertLists(int alive, int dead) {
		assertEquals(alive, HeartBeatOfDM.aliveServers.get("group1").size());
		assertEquals(dead, HeartBeatOfDM.deadServers.get("group1").size());
	}

	@Test
	public void nodeMovesBetweenAliveAndDeadLists() throws Exception {
		HeartBeatOfDM.initAllServers();
		assertTrue(HeartBeatOfDM.getAliveServersByGroup("group1").contains(node));
		assertLists(1, 0);
		// While the server runs, checking the alive list leaves the node alive.
		HeartBeatOfDM.checkAliveServers();
		assertLists(1, 0);
		server.stop();
		// Once the server is stopped, checkAliveServers moves the node to the dead list.
		HeartBeatOfDM.checkAliveServers();
		assertLists(0, 1);
		// checkDeadServers keeps the node dead while the port still refuses connections.
		HeartBeatOfDM.checkDeadServers();
		assertLists(0, 1);
		server = StubServer.start(settings);
		// After the restart on the same port, checkDeadServers moves the node back to the alive
		// list.
		HeartBeatOfDM.checkDeadServers();
		assertLists(1, 0);
		assertTrue(HeartBeatOfDM.getAliveServersByGroup("group1").contains(node));
	}
}
