/*
 * Lazily created singleton that reads three server settings into a ConfigBean once, in its
 * constructor. getConfigBean hands out that same bean, so a change made by any caller is seen by
 * all.
 */
package com.welbera.initialization;

import com.welbera.common.Configuration;

/**
 * 加载服务端配置(serverConfig.properties)
 */
public class LoadConfigFile {

	private static LoadConfigFile instance;

	private final ConfigBean configBean = new ConfigBean();

	private LoadConfigFile() {
		configBean.setAgreement(Configuration.get("agreement", "socket"));
		// Absent keys give 30 and 60. A non-numeric value throws NumberFormatException from the
		// constructor, which makes getInstance fail.
		configBean.setClient_dm_heartbeat_alive(Configuration.getInt("client_dm_heartbeat_alive", 30));
		configBean.setClient_dm_heartbeat_dead(Configuration.getInt("client_dm_heartbeat_dead", 60));
	}

	public static synchronized LoadConfigFile getInstance() {
		if (instance == null) {
			instance = new LoadConfigFile();
		}
		return instance;
	}

	public ConfigBean getConfigBean() {
		return configBean;
	}
}
