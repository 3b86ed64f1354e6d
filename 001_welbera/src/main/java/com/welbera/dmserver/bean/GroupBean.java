package com.welbera.dmserver.bean;

/**   
 * @ClassName: GroupBean.java
 * @Description: 分组表实体类
 *
 */
public class GroupBean {
	// 组id
	private String GROUP_ID;
	// 组名称
	private String GROUP_NAME;
	// 组ip
	private String GROUP_IP;
	// http端口
	private String HTTP_PORT;
	// socket端口
	private String SOCKET_PORT;
	// 状态
	private String STATE;
	// 操作系统
	private String OS;
	// 备注
	private String REMARK;
	// 部署模式
	private String DEPLOY_MODE;
	// 备用节点
	private String BACKUP_GROUP_ID;
	/**   
	 * @return GROUP_ID 
	 */
	public String getGroup_id() {
		// All values are plain strings with no checks. Ports are not validated as numbers or as
		// lying in range.
		return GROUP_ID;
	}
	/**   
	 * @param group_id 要设置的 GROUP_ID 
	 */
	public void setGroup_id(String group_id) {
		GROUP_ID = group_id;
	}
	/**   
	 * @return GROUP_NAME 
	 */
	public String getGroup_name() {
		return GROUP_NAME;
	}
	/**   
	 * @param group_name 要设置的 GROUP_NAME 
	 */
	public void setGroup_name(String group_name) {
		GROUP_NAME = group_name;
	}
	/**   
	 * @return GROUP_IP 
	 */
	public String getGroup_ip() {
		return GROUP_IP;
	}
	/**   
	 * @param group_ip 要设置的 GROUP_IP 
	 */
	public void setGroup_ip(String group_ip) {
		GROUP_IP = group_ip;
	}
	/**   
	 * @return HTTP_PORT 
	 */
	public String getHttp_port() {
		return HTTP_PORT;
	}
	/**   
	 * @param http_port 要设置的 HTTP_PORT 
	 */
	public void setHttp_port(String http_port) {
		HTTP_PORT = http_port;
	}
	/**   
	 * @return SOCKET_PORT 
	 */
	public String getSocket_port() {
		// Kept as text, separate from HTTP_PORT. Neither port is parsed or compared with the other
		// here.
		return SOCKET_PORT;
	}
	/**   
	 * @param socket_port 要设置的 SOCKET_PORT 
	 */
	public void setSocket_port(String socket_port) {
		SOCKET_PORT = socket_port;
	}
	/**   
	 * @return STATE 
	 */
	public String getState() {
		// Any string is accepted. This bean does not fix which state values are allowed.
		return STATE;
	}
	/**   
	 * @param state 要设置的 STATE 
	 */
	public void setState(String state) {
		STATE = state;
	}
	/**   
	 * @return OS 
	 */
	public String getOs() {
		return OS;
	}
	/**   
	 * @param os 要设置的 OS 
	 */
	public void setOs(String os) {
		OS = os;
	}
	/**   
	 * @return REMARK 
	 */
	public String getRemark() {
		return REMARK;
	}
	/**   
	 * @param remark 要设置的 REMARK 
	 */
	public void setRemark(String remark) {
		REMARK = remark;
	}
	/**   
	 * @return DEPLOY_MODE 
	 */
	public String getDeploy_mode() {
		return DEPLOY_MODE;
	}
	/**   
	 * @param deploy_mode 要设置的 DEPLOY_MODE 
	 */
	public void setDeploy_mode(String deploy_mode) {
		DEPLOY_MODE = deploy_mode;
	}
	/**   
	 * @return BACKUP_GROUP_ID 
	 */
	public String getBackup_group_id() {
		return BACKUP_GROUP_ID;
	}
	/**   
	 * @param backup_group_id 要设置的 BACKUP_GROUP_ID 
	 */
	public void setBackup_group_id(String backup_group_id) {
		// Stored as given. Nothing here checks that it names an existing group or that it differs
		// from GROUP_ID.
		BACKUP_GROUP_ID = backup_group_id;
	}
    
}
