/*
 * Describes one server node and the group it belongs to. It covers the node's ID, name, IP, HTTP
 * and socket ports, state, database-connection flag and weight, plus the group's name, IP, ports,
 * state, OS, remark and the deploy mode. XStream writes every field as an attribute of a NodeInfo
 * element, using the field name as the attribute name.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value = "NodeInfo")
public class NodeInfo {
	@XStreamAsAttribute
	private String SERVER_ID;
	@XStreamAsAttribute
	private String SERVER_NAME;
	@XStreamAsAttribute
	private String SERVER_IP;
	/**
	 * Ports are kept as strings, as are GROUP_HTTP_PORT and GROUP_SOCKETPORT, so a caller needs
	 * Integer.parseInt to use one. A missing attribute leaves the field null.
	 */
	@XStreamAsAttribute
	private String HTTP_PORT;
	@XStreamAsAttribute
	private String SOCKET_PORT;
	@XStreamAsAttribute
	private String STATE;
	/**
	 * Stored as a string, not a boolean. The code gives no set of allowed values, so callers must
	 * compare the text.
	 */
	@XStreamAsAttribute
	private String IS_DBCONN;
	@XStreamAsAttribute
	private String GROUP_ID;
	/**
	 * Weight is also a string; parse it before any arithmetic.
	 */
	@XStreamAsAttribute
	private String WEIGHT;
	@XStreamAsAttribute
	private String REMARK;
	@XStreamAsAttribute
	private String GROUP_NAME;
	@XStreamAsAttribute
	private String GROUP_IP;
	@XStreamAsAttribute
	private String GROUP_HTTP_PORT;
	@XStreamAsAttribute
	private String GROUP_SOCKETPORT;
	@XStreamAsAttribute
	private String GROUP_STATE;
	@XStreamAsAttribute
	private String GROUP_OS;
	@XStreamAsAttribute
	private String GROUP_REMARK;
	@XStreamAsAttribute
	private String DEPLOY_MODE;
	
	/**
	 * Accessors use a getServer_id style. XStream ignores them and reads the fields.
	 */
	public String getServer_id() {
		return SERVER_ID;
	}
	
	public void setServer_id(String serverId) {
		SERVER_ID = serverId;
	}
	
	public String getServer_name() {
		return SERVER_NAME;
	}
	
	public void setServer_name(String serverName) {
		SERVER_NAME = serverName;
	}
	
	public String getServer_ip() {
		return SERVER_IP;
	}
	
	public void setServer_ip(String serverIp) {
		SERVER_IP = serverIp;
	}
	
	public String getHttp_port() {
		return HTTP_PORT;
	}
	
	public void setHttp_port(String httpPort) {
		HTTP_PORT = httpPort;
	}
	
	public String getSocket_port() {
		return SOCKET_PORT;
	}
	
	public void setSocket_port(String socketPort) {
		SOCKET_PORT = socketPort;
	}
	
	public String getState() {
		return STATE;
	}
	
	public void setState(String state) {
		STATE = state;
	}
	
	public String getIs_dbconn() {
		return IS_DBCONN;
	}
	
	public void setIs_dbconn(String isDbconn) {
		IS_DBCONN = isDbconn;
	}
	
	public String getGroup_id() {
		return GROUP_ID;
	}
	
	public void setGroup_id(String groupId) {
		GROUP_ID = groupId;
	}
	
	/**
	 * Reads WEIGHT, although the accessor pair is spelled getWetght and setWetght. Code that looks
	 * for getWeight will not find it.
	 */
	public String getWetght() {
		return WEIGHT;
	}
	
	public void setWetght(String wetght) {
		WEIGHT = wetght;
	}

	public String getRemark() {
		return REMARK;
	}

	public void setRemark(String remark) {
		REMARK = remark;
	}

	public String getGroup_name() {
		return GROUP_NAME;
	}

	public void setGroup_name(String groupName) {
		GROUP_NAME = groupName;
	}

	public String getGroup_ip() {
		return GROUP_IP;
	}

	public void setGroup_ip(String groupIp) {
		GROUP_IP = groupIp;
	}

	public String getGroup_http_port() {
		return GROUP_HTTP_PORT;
	}

	public void setGroup_http_port(String groupHttpPort) {
		GROUP_HTTP_PORT = groupHttpPort;
	}

	public String getGroup_socketport() {
		return GROUP_SOCKETPORT;
	}

	public void setGroup_socketport(String groupSocketport) {
		GROUP_SOCKETPORT = groupSocketport;
	}

	public String getGroup_state() {
		return GROUP_STATE;
	}

	public void setGroup_state(String groupState) {
		GROUP_STATE = groupState;
	}

	public String getGroup_os() {
		return GROUP_OS;
	}

	public void setGroup_os(String groupOs) {
		GROUP_OS = groupOs;
	}

	public String getGroup_remark() {
		return GROUP_REMARK;
	}

	public void setGroup_remark(String groupRemark) {
		GROUP_REMARK = groupRemark;
	}

	public String getDeploy_mode() {
		return DEPLOY_MODE;
	}

	public void setDeploy_mode(String deployMode) {
		DEPLOY_MODE = deployMode;
	}

	/**
	 * Lists all eighteen fields in alphabetical order for logging; null values print as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder("NodeInfo [DEPLOY_MODE=")
				.append(DEPLOY_MODE).append(", GROUP_HTTP_PORT=")
				.append(GROUP_HTTP_PORT).append(", GROUP_ID=").append(GROUP_ID)
				.append(", GROUP_IP=").append(GROUP_IP).append(", GROUP_NAME=")
				.append(GROUP_NAME).append(", GROUP_OS=").append(GROUP_OS)
				.append(", GROUP_REMARK=").append(GROUP_REMARK)
				.append(", GROUP_SOCKETPORT=").append(GROUP_SOCKETPORT)
				.append(", GROUP_STATE=").append(GROUP_STATE)
				.append(", HTTP_PORT=").append(HTTP_PORT)
				.append(", IS_DBCONN=").append(IS_DBCONN).append(", REMARK=")
				.append(REMARK).append(", SERVER_ID=").append(SERVER_ID)
				.append(", SERVER_IP=").append(SERVER_IP)
				.append(", SERVER_NAME=").append(SERVER_NAME)
				.append(", SOCKET_PORT=").append(SOCKET_PORT)
				.append(", STATE=").append(STATE).append(", WEIGHT=")
				.append(WEIGHT).append("]").toString();
	}


}
