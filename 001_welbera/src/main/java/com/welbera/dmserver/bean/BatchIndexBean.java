/*
 * Holds a batch's index: content ID, amount and version as XStream attributes of the
 * BatchIndexBean element, plus custom index attributes written by StringCustomConverter.
 * addCustomMap creates the map on demand. setCustomMap stores the given map and getCustomMap
 * returns that same reference, so changes made through either are shared.
 */
package com.welbera.dmserver.bean;

import com.welbera.dmserver.bean.converter.StringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 批次索引信息：服务端使用
 */
@XStreamAlias("BatchIndexBean")
public class BatchIndexBean {
	/**
	 * These field names are used as the xml attribute names, so renaming a field changes the
	 * message format.
	 */
	@XStreamAsAttribute
	private String CONTENT_ID;// 批次ID
	@XStreamAsAttribute
	private String AMOUNT;// 批次金额
	@XStreamAsAttribute
	private String VERSION;// 版本
	/**
	 * 自定义索引属性
	 */
	@XStreamConverter(StringCustomConverter.class)
	private Map<String, String> customMap;

	public String getContentID() {
		return CONTENT_ID;
	}

	public void setContentID(String contentID) {
		this.CONTENT_ID = contentID;
	}

	public String getAmount() {
		return AMOUNT;
	}

	public void setAmount(String amount) {
		this.AMOUNT = amount;
	}

	public String getVersion() {
		return VERSION;
	}

	public void setVersion(String version) {
		this.VERSION = version;
	}

	public Map<String, String> getCustomMap() {
		return customMap;
	}

	public void setCustomMap(Map<String, String> customMap) {
		this.customMap = customMap;
	}

	public void addCustomMap(String key, String value) {
		// The map is created on the first add; a bean never given attributes keeps customMap null,
		// and toString then shows null.
		if (customMap == null) {
			customMap = new HashMap<String, String>();
		}
		customMap.put(key, value);
	}

	@Override
	public String toString() {
		// Includes the custom map, so log lines show every index attribute.
		return "BatchIndexBean [CONTENT_ID=" + CONTENT_ID + ", AMOUNT=" + AMOUNT + ", VERSION=" + VERSION
				+ ", customMap=" + customMap + "]";
	}
}
