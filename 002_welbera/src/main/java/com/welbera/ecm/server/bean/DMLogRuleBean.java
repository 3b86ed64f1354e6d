/*
 * Holds one logging rule as five string fields, marked for XStream to read and write as attributes
 * of a DMLogRuleBean element. XStream maps by field, so the attribute names follow the upper-case
 * field names, not the accessor names.
 */
package com.welbera.ecm.server.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value = "DMLogRuleBean")
public class DMLogRuleBean {

	@XStreamAsAttribute
	private String CLASS_PATH;
	@XStreamAsAttribute
	private String LEVEL;
	@XStreamAsAttribute
	private String SAVE_PATH;
	@XStreamAsAttribute
	private String LOG_SIZE;
	@XStreamAsAttribute
	private String LEVEL_T;
	public String getClass_path() {
		return CLASS_PATH;
	}
	public void setClass_path(String class_path) {
		CLASS_PATH = class_path;
	}
	
	public String getLevel() {
		return LEVEL;
	}
	public void setLevel(String level) {
		LEVEL = level;
	}
	public String getSave_path() {
		return SAVE_PATH;
	}
	public void setSave_path(String save_path) {
		SAVE_PATH = save_path;
	}
	public String getLog_size() {
		return LOG_SIZE;
	}
	public void setLog_size(String log_size) {
		LOG_SIZE = log_size;
	}
	public String getLevel_t() {
		return LEVEL_T;
	}
	public void setLevel_t(String level_t) {
		LEVEL_T = level_t;
	}
	/**
	 * Lists all five fields in a fixed order for logging; a field that was never set prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "LogRuleBean [CLASS_PATH=" + CLASS_PATH + ", LEVEL=" + LEVEL + ", LEVEL_T=" + LEVEL_T + ", LOG_SIZE=" + LOG_SIZE
				+ ", SAVE_PATH=" + SAVE_PATH + "]";
	}

}
