/*
 * Lazily creates one synchronized instance holding the server configuration and the store volume
 * table. Both are built when the instance is first created.
 */
package com.welbera.dmserver.singleton;

import com.welbera.initialization.LoadConfigFile;

/**
 * 服务端缓存：配置与存储卷
 */
public class LazySingleton {

	private static LazySingleton instance;

	public LoadConfigFile load = LoadConfigFile.getInstance();

	/**
	 * storeObject.xml is read once, when this instance is made.
	 */
	public StoreObjectTable storeObject = new StoreObjectTable();

	protected LazySingleton() {
	}

	public static synchronized LazySingleton getInstance() {
		if (instance == null) {
			instance = new LazySingleton();
		}
		return instance;
	}
}
