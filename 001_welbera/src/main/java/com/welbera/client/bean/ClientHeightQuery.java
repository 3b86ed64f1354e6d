/*
 * Carries the user name, password, model code and index attributes of an advanced query. XStream
 * writes the three strings as attributes of the HeightQuery element and writes the map through
 * ClientStringCustomConverter. Callers fill the query through the setters and addCustomAtt; only
 * the user name and password can be read back.
 */
package com.welbera.client.bean;

import com.welbera.client.bean.converter.ClientStringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 高级查询条件：客户端使用
 */
@XStreamAlias("HeightQuery")
public class ClientHeightQuery {
	/**
	 * USERNAME 用户名
	 */
	@XStreamAsAttribute
	private String USERNAME;
	/**
	 * PASSWORD 密码
	 */
	@XStreamAsAttribute
	private String PASSWORD;
	/**
	 * MODEL_CODE 模型名称
	 */
	@XStreamAsAttribute
	private String MODEL_CODE;
	/**
	 * customAtt 要匹配的索引属性
	 */
	@XStreamConverter(ClientStringCustomConverter.class)
	private Map<String, String> customAtt;

	public String getUserName() {
		return USERNAME;
	}

	public void setUserName(String userName) {
		this.USERNAME = userName;
	}

	public String getPassWord() {
		return PASSWORD;
	}

	public void setPassWord(String passWord) {
		this.PASSWORD = passWord;
	}

	public void setModelCode(String modelCode) {
		this.MODEL_CODE = modelCode;
	}

	/**
	 * 增加一个查询条件
	 */
	public void addCustomAtt(String key, String value) {
		// The map is created on the first add, so a query given no attributes keeps customAtt
		// null.
		if (customAtt == null) {
			customAtt = new HashMap<String, String>();
		}
		// Adding an existing key replaces its earlier value.
		customAtt.put(key, value);
	}
}
