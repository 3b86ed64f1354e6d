/*
 * Holds the batch-level index values, written by XStream as a BatchIndexBean element with the
 * identifier, amount and version as attributes and the custom map handed to
 * ClientStringCustomConverter. ClientBatchBean reaches it through its lazily created index object.
 */
package com.welbera.client.bean;

import com.welbera.client.bean.converter.ClientStringCustomConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.HashMap;
import java.util.Map;

@XStreamAlias("BatchIndexBean")
public class ClientBatchIndexBean {
	@XStreamAsAttribute
	private String CONTENT_ID;// 批次ID
	/**
	 * The amount is a string, so no arithmetic or format check happens here.
	 */
	@XStreamAsAttribute
	private String AMOUNT;// 批次金额
	@XStreamAsAttribute
	private String VERSION;// 版本
	@XStreamConverter(ClientStringCustomConverter.class)
	private Map<String, String> customMap;


	public String getContentID() {
		return CONTENT_ID;
	}

	public void setContentID(String content_ID) {
		this.CONTENT_ID = content_ID;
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
	
	/**
	 * Creates the map on first use; a key that is already present has its value replaced.
	 */
	public void addCustomMap(String key,String value) {
		if(customMap==null){
			customMap=new HashMap<String, String>();
		}
		customMap.put(key, value);
	}


}
