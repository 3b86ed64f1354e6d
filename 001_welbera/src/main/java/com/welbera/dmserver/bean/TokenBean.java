/*
 * Holds one token record as seven String fields that XStream writes as attributes of a TokenBean
 * element, each attribute named after its field, such as TOKEN_CODE. XStream reads and writes the
 * fields directly, so the mixed-case getter and setter names have no effect on the XML.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Token实体类
 *
 */
@XStreamAlias("TokenBean")
public class TokenBean {
	/**
	 * The field names themselves are the attribute names in the XML, so renaming a field changes
	 * the format that other code reads and writes.
	 */
	@XStreamAsAttribute
    private String TOKEN_CODE;//令牌
    @XStreamAsAttribute
    private String CHECK_VALUE;//校验码
    @XStreamAsAttribute
    private String TOKEN_TIME;//失效日期
    @XStreamAsAttribute
    private String USER_ID;//用户id
    @XStreamAsAttribute
    private String OPERATION_CODE;  //操作代码
    @XStreamAsAttribute
    private String BINDING_IP;  //绑定ip
    @XStreamAsAttribute
    private String CLIENT_IP; //客户端ip
    
    
	public String getToken_code() {
		return TOKEN_CODE;
	}
	public void setToken_code(String token_code) {
		TOKEN_CODE = token_code;
	}
	public String getCheck_value() {
		return CHECK_VALUE;
	}
	public void setCheck_value(String check_value) {
		CHECK_VALUE = check_value;
	}
	public String getToken_time() {
		return TOKEN_TIME;
	}
	public void setToken_time(String token_time) {
		TOKEN_TIME = token_time;
	}
	public String getUser_id() {
		return USER_ID;
	}
	public void setUser_id(String user_id) {
		USER_ID = user_id;
	}
	public String getOperation_code() {
		return OPERATION_CODE;
	}
	public void setOperation_code(String operation_code) {
		OPERATION_CODE = operation_code;
	}
	public String getBinding_ip() {
		return BINDING_IP;
	}
	public void setBinding_ip(String binding_ip) {
		BINDING_IP = binding_ip;
	}
	@Override
	public String toString() {
		// Prints six of the seven fields; CLIENT_IP is not included, so its value shows only
		// through getCLIENT_IP.
		return "TokenBean [BINDING_IP=" + BINDING_IP + ", CHECK_VALUE="
				+ CHECK_VALUE + ", OPERATION_CODE=" + OPERATION_CODE
				+ ", TOKEN_CODE=" + TOKEN_CODE + ", TOKEN_TIME=" + TOKEN_TIME
				+ ", USER_ID=" + USER_ID + "]";
	}

	public String getCLIENT_IP() {
		return CLIENT_IP;
	}

	public void setCLIENT_IP(String client_ip) {
		CLIENT_IP = client_ip;
	}
    
    
	
}
