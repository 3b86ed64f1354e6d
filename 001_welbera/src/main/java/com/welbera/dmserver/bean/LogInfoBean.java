package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @ClassName: LogInfoBean
 * @Description: 日志客户端
 *
 */
@XStreamAlias("LogInfoBean")
public class LogInfoBean {
	
	/**
	 * Each field is an XML attribute named like the field, so renaming a field changes the
	 * serialized form. With no explicit constructor, all fields start null.
	 */
	@XStreamAsAttribute
	private String SERVER_ID;
	@XStreamAsAttribute
	private String SERVER_NAME;
	@XStreamAsAttribute
	private String LOG_NAME;
	@XStreamAsAttribute
	private String LOG_PATH;
	@XStreamAsAttribute
	private String URL;
	
	
	
	/**   
	 * @return SERVER_ID 
	 */
	public String getServer_id() {
		return SERVER_ID;
	}
	/**   
	 * @param server_id 要设置的 SERVER_ID 
	 */
	public void setServer_id(String server_id) {
		SERVER_ID = server_id;
	}
	/**   
	 * @return SERVER_NAME 
	 */
	public String getServer_name() {
		return SERVER_NAME;
	}
	/**   
	 * @param server_name 要设置的 SERVER_NAME 
	 */
	public void setServer_name(String server_name) {
		SERVER_NAME = server_name;
	}
	/**   
	 * @return LOG_NAME 
	 */
	public String getLog_name() {
		return LOG_NAME;
	}
	/**   
	 * @param log_name 要设置的 LOG_NAME 
	 */
	public void setLog_name(String log_name) {
		LOG_NAME = log_name;
	}
	/**   
	 * @return LOG_PATH 
	 */
	public String getLog_path() {
		return LOG_PATH;
	}
	/**   
	 * @param log_path 要设置的 LOG_PATH 
	 */
	public void setLog_path(String log_path) {
		LOG_PATH = log_path;
	}
	/**   
	 * @return URL 
	 */
	public String getUrl() {
		// Stored as given. Nothing here checks that it is a well-formed URL or that it matches
		// SERVER_ID.
		return URL;
	}
	/**   
	 * @param url 要设置的 URL 
	 */
	public void setUrl(String url) {
		URL = url;
	}
	
	

}
