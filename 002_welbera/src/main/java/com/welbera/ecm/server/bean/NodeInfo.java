/*
 * Describes one server node and the group it belongs to as a flat XStream-mapped record whose
 * String fields are all marked as XML attributes named after the fields. Ports, weight, state and
 * flags are kept as raw strings with no parsing or checks. The only logic is the GROUP_ID value
 * "-1": storing it makes getGroup_id report null and isUA report true. Callers therefore use isUA
 * to tell that case apart from a node whose group id was never set.
 */
package com.welbera.ecm.server.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("NodeInfo")
public class NodeInfo {
	/**
	 * XStream maps fields, not accessors, so these upper-case field names are the attribute names
	 * in the XML; the mixed get/set names below do not affect it.
	 */
	@XStreamAsAttribute
	private String SERVER_ID;
	@XStreamAsAttribute
	private String SERVER_NAME;
	@XStreamAsAttribute
	private String SERVER_IP;
	@XStreamAsAttribute
	private String HTTP_PORT;
	@XStreamAsAttribute
	private String SOCKET_PORT;
	@XStreamAsAttribute
	private String STATE;
	@XStreamAsAttribute
	private String IS_DBCONN;
	@XStreamAsAttribute
	private String GROUP_ID;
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
	@XStreamAsAttribute
	private String IS_ECM_DB;
	// https支持
	@XStreamAsAttribute
	private String HTTPS_PORT;
	@XStreamAsAttribute
	private String GROUP_HTTPS_PORT;
	@XStreamAsAttribute
	private String TRANS_PROTOCOL;
	@XStreamAsAttribute
	private String GTRANS_PROTOCOL;
	

	
	public String getGTRANS_PROTOCOL() {
		return GTRANS_PROTOCOL;
	}

	public void setGTRANS_PROTOCOL(String gTRANS_PROTOCOL) {
		GTRANS_PROTOCOL = gTRANS_PROTOCOL;
	}

	public String getTRANS_PROTOCOL() {
		return TRANS_PROTOCOL;
	}

	public void setTRANS_PROTOCOL(String tRANS_PROTOCOL) {
		TRANS_PROTOCOL = tRANS_PROTOCOL;
	}

	public String getHTTPS_PORT() {
		return HTTPS_PORT;
	}

	public void setHTTPS_PORT(String hTTPS_PORT) {
		HTTPS_PORT = hTTPS_PORT;
	}

	public String getGROUP_HTTPS_PORT() {
		return GROUP_HTTPS_PORT;
	}

	public void setGROUP_HTTPS_PORT(String gROUP_HTTPS_PORT) {
		GROUP_HTTPS_PORT = gROUP_HTTPS_PORT;
	}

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
		// Turns the stored "-1" into null on the way out: GROUP_ID "-1" gives null, "7" gives "7"
		// and null gives null. The "-1" itself stays stored and is still seen by isUA and
		// toString.
		if ("-1".equals(this.GROUP_ID)){//组的id为-1 服务组id为空
			return null;
		}
		return GROUP_ID;
	}

	/**
	 * Stores the value as given, including "-1"; that value is only interpreted by getGroup_id and
	 * isUA.
	 */
	public void setGroup_id(String groupId) {
		GROUP_ID = groupId;
	}

	/**
	 * WEIGHT is exposed under the property name wetght, so renaming these accessors changes that
	 * property for any caller or bean-based mapping.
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
	 * True only when GROUP_ID is exactly "-1": "-1" gives true, "2" gives false and null gives
	 * false. It pairs with getGroup_id, which returns null for that same value.
	 */
	public boolean isUA(){
		return "-1".equals(this.GROUP_ID);
	}

	public String getIS_ECM_DB() {
		return IS_ECM_DB;
	}

	public void setIS_ECM_DB(String iSECMDB) {
		IS_ECM_DB = iSECMDB;
	}
	
	

	/**
	 * Prints the raw GROUP_ID, so "-1" appears here even though getGroup_id returns null.
	 * HTTPS_PORT, GROUP_HTTPS_PORT, TRANS_PROTOCOL and GTRANS_PROTOCOL are not included in the
	 * output.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NodeInfo [DEPLOY_MODE=");
		builder.append(DEPLOY_MODE);
		builder.append(", GROUP_HTTP_PORT=");
		builder.append(GROUP_HTTP_PORT);
		builder.append(", GROUP_ID=");
		builder.append(GROUP_ID);
		builder.append(", GROUP_IP=");
		builder.append(GROUP_IP);
		builder.append(", GROUP_NAME=");
		builder.append(GROUP_NAME);
		builder.append(", GROUP_OS=");
		builder.append(GROUP_OS);
		builder.append(", GROUP_REMARK=");
		builder.append(GROUP_REMARK);
		builder.append(", GROUP_SOCKETPORT=");
		builder.append(GROUP_SOCKETPORT);
		builder.append(", GROUP_STATE=");
		builder.append(GROUP_STATE);
		builder.append(", HTTP_PORT=");
		builder.append(HTTP_PORT);
		builder.append(", IS_DBCONN=");
		builder.append(IS_DBCONN);
		builder.append(", REMARK=");
		builder.append(REMARK);
		builder.append(", SERVER_ID=");
		builder.append(SERVER_ID);
		builder.append(", SERVER_IP=");
		builder.append(SERVER_IP);
		builder.append(", SERVER_NAME=");
		builder.append(SERVER_NAME);
		builder.append(", SOCKET_PORT=");
		builder.append(SOCKET_PORT);
		builder.append(", STATE=");
		builder.append(STATE);
		builder.append(", WEIGHT=");
		builder.append(WEIGHT);
		builder.append(", IS_ECM_DB=");
		builder.append(IS_ECM_DB);
		builder.append("]");
		return builder.toString();
	}



}
