/*
 * Adds the table of all nodes to the inherited server caches, behind a process-wide instance.
 */
package com.welbera.ecm.server.cache;

/**
 * 服务端缓存：配置、存储卷(继承自com.welbera.dmserver.singleton.LazySingleton)与所有节点信息
 */
public class LazySingleton extends com.welbera.dmserver.singleton.LazySingleton {

	private static LazySingleton instance;

	public AllNodeInfoTable allNodeInfoTable = new AllNodeInfoTable();

	protected LazySingleton() {
	}

	public static synchronized LazySingleton getInstance() {
		if (instance == null) {
			// The instance is built on the first call, and nodeInfo.xml is read at that point
			// through the field initializer of allNodeInfoTable.
			instance = new LazySingleton();
		}
		return instance;
	}
}
