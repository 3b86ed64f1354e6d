/*
 * Links a server group to a model code and a storage volume ID. All three are strings, and XStream
 * writes them as attributes of an SGroupModleSetBean element.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value = "SGroupModleSetBean")
public class SGroupModleSetBean {
	@XStreamAsAttribute
	private String  GROUP_ID;
	@XStreamAsAttribute
	private String  MODEL_CODE;
	@XStreamAsAttribute
	private String  VOLUME_ID;
	
	public String getModel_code() {
		return MODEL_CODE;
	}
	public void setModel_code(String modelCode) {
		MODEL_CODE = modelCode;
	}
	public String getVolume_id() {
		return VOLUME_ID;
	}
	public void setVolume_id(String volumeId) {
		VOLUME_ID = volumeId;
	}
	public String getGroup_id() {
		return GROUP_ID;
	}
	public void setGroup_id(String groupId) {
		GROUP_ID = groupId;
	}
	
	
	
	
	
	/**
	 * Prints the three fields in declaration order for logging; unset fields show as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder("SGroupModleSetBean [GROUP_ID=")
				.append(GROUP_ID).append(", MODEL_CODE=").append(MODEL_CODE)
				.append(", VOLUME_ID=").append(VOLUME_ID).append("]")
				.toString();
	}

	
}
