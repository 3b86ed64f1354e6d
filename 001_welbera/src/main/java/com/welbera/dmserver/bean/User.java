/*
 * Carries a user name and a password as two String attributes of a User element, with XStream
 * taking the attribute names USER_NAME and PASSWORD from the fields.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 用户实体类
 */
@XStreamAlias("User")
public class User {
	@XStreamAsAttribute
	private String USER_NAME ;
	@XStreamAsAttribute
	private String PASSWORD ;
	
	public String getUserName() {
		return USER_NAME;
	}
	public void setUserName(String userName) {
		USER_NAME = userName;
	}
	public String getPassword() {
		return PASSWORD;
	}
	public void setPassword(String password) {
		PASSWORD = password;
	}
	
}
