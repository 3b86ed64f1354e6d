/*
 * Plain holder for three server settings, filled by LoadConfigFile, which applies the defaults
 * (socket, 30, 60). The setters are public, so MigrateApiTest can switch agreement at runtime on
 * the shared instance.
 */
package com.welbera.initialization;

/**
 * 服务端配置项
 */
public class ConfigBean {
	/** 通讯方式：socket 或 http */
	private String agreement;
	/** 存活节点心跳间隔(秒) */
	private int client_dm_heartbeat_alive;
	/** 失效节点心跳间隔(秒) */
	private int client_dm_heartbeat_dead;

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public int getClient_dm_heartbeat_alive() {
		return client_dm_heartbeat_alive;
	}

	public void setClient_dm_heartbeat_alive(int clientDmHeartbeatAlive) {
		this.client_dm_heartbeat_alive = clientDmHeartbeatAlive;
	}

	public int getClient_dm_heartbeat_dead() {
		return client_dm_heartbeat_dead;
	}

	public void setClient_dm_heartbeat_dead(int clientDmHeartbeatDead) {
		this.client_dm_heartbeat_dead = clientDmHeartbeatDead;
	}
}
