/*
 * Describes one metadata attribute of a content model, held entirely as strings and read or
 * written by XStream, with every field mapped to an XML attribute of an AttributeBean element.
 * Because XStream works on fields, the XML attribute names are the upper-case field names, not the
 * mixed-case getter names. change turns a raw string value into the Java object matching the
 * attribute's data type code.
 */
package com.welbera.ecm.server.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Makes XStream name the element AttributeBean instead of the fully qualified class name.
 */
@XStreamAlias("AttributeBean")
public class AttributeBean {
	/**
	 * Each annotated field is written as an attribute of the element rather than as a child
	 * element.
	 */
	@XStreamAsAttribute
	private String ATTRIBUTE_CODE;	//属性代码
	@XStreamAsAttribute
	private String ATTRIBUTE_NAME;	//属性名称
	@XStreamAsAttribute
	private String ATTRIBUTE_LEVEL;	//属性级别(0原始属性)
	/**
	 * Kept as a string; nothing in this class interprets the level codes.
	 */
	@XStreamAsAttribute
	private String UPDATE_LEVEL;	//修改级别(0原始属性;1流程会修改;2角色会修改;4用户会修改)
	@XStreamAsAttribute
	private String APP_TYPE_CODE;	//属性数据类型(4:数值型   5: 字符型)
	@XStreamAsAttribute
	private String APP_TYPE_NAME;	//属性数据类型名称
	@XStreamAsAttribute
	private String ATTRIBUTE_LENGTH;//属性长度
	@XStreamAsAttribute
	private String ATTRIBUTE_DEFAULT;//默认值
	@XStreamAsAttribute
	private String ATTRIBUTE_ISNULL;//属性项是否为空(0不能为空1可以为空)
	/**
	 * Stored and serialized only; change does not apply this mapping.
	 */
	@XStreamAsAttribute
	private String ATTRIBUTE_VALUE_MAPPING;//数值映射
	@XStreamAsAttribute
	private String ATTRIBUTE_STATE;	//是否启用(引用)
	@XStreamAsAttribute
	private String ATTRIBUTE_MODEL_TYPE;	//属性项修改状态 (H:隐藏 C:修改 R:检索)

	public String getAttribute_code() {
		return ATTRIBUTE_CODE;
	}

	public void setAttribute_code(String attributeCode) {
		this.ATTRIBUTE_CODE = attributeCode;
	}

	public String getAttribute_level() {
		return ATTRIBUTE_LEVEL;
	}

	public void setAttribute_level(String attribute_level) {
		this.ATTRIBUTE_LEVEL = attribute_level;
	}

	public String getUpdate_level() {
		return UPDATE_LEVEL;
	}

	public void setUpdate_level(String update_level) {
		this.UPDATE_LEVEL = update_level;
	}

	public String getAttribute_name() {
		return ATTRIBUTE_NAME;
	}

	public void setAttribute_name(String attributeName) {
		this.ATTRIBUTE_NAME = attributeName;
	}

	public String getApp_type_name() {
		return APP_TYPE_NAME;
	}

	public void setApp_type_name(String appTypeName) {
		APP_TYPE_NAME = appTypeName;
	}

	public String getAttribute_length() {
		return ATTRIBUTE_LENGTH;
	}

	public void setAttribute_length(String attributeLength) {
		this.ATTRIBUTE_LENGTH = attributeLength;
	}

	public String getAttribute_default() {
		return ATTRIBUTE_DEFAULT;
	}

	public void setAttribute_default(String attributeDefault) {
		this.ATTRIBUTE_DEFAULT = attributeDefault;
	}

	public String getAttribute_isnull() {
		return ATTRIBUTE_ISNULL;
	}

	public void setAttribute_isnull(String attributeIsnull) {
		this.ATTRIBUTE_ISNULL = attributeIsnull;
	}

	public String getAttribute_value_mapping() {
		return ATTRIBUTE_VALUE_MAPPING;
	}

	public void setAttribute_value_mapping(String attributeValueMapping) {
		this.ATTRIBUTE_VALUE_MAPPING = attributeValueMapping;
	}

	public String getAttribute_state() {
		return ATTRIBUTE_STATE;
	}

	public void setAttribute_state(String attributeState) {
		this.ATTRIBUTE_STATE = attributeState;
	}

	public String getAttribute_model_type() {
		return ATTRIBUTE_MODEL_TYPE;
	}

	public void setAttribute_model_type(String attributeModelType) {
		this.ATTRIBUTE_MODEL_TYPE = attributeModelType;
	}

	public String getApp_type_code() {
		return APP_TYPE_CODE;
	}

	public void setApp_type_code(String appTypeCode) {
		APP_TYPE_CODE = appTypeCode;
	}

	@Override
	public String toString() {
		return "AttributeBean [ATTRIBUTE_CODE=" + ATTRIBUTE_CODE + ", ATTRIBUTE_NAME=" + ATTRIBUTE_NAME + ", APP_TYPE_CODE=" + APP_TYPE_CODE
				+ ", APP_TYPE_NAME=" + APP_TYPE_NAME + ", ATTRIBUTE_LENGTH=" + ATTRIBUTE_LENGTH + ", ATTRIBUTE_DEFAULT=" + ATTRIBUTE_DEFAULT
				+ ", ATTRIBUTE_ISNULL=" + ATTRIBUTE_ISNULL + ", ATTRIBUTE_LEVEL=" + ATTRIBUTE_LEVEL + ", ATTRIBUTE_VALUE_MAPPING=" + ATTRIBUTE_VALUE_MAPPING
				+ ", ATTRIBUTE_STATE=" + ATTRIBUTE_STATE + ", ATTRIBUTE_MODEL_TYPE=" + ATTRIBUTE_MODEL_TYPE + "]";
	}

	//将字符串转换为各属性类型对应的数据
	public Object change(String value) {
		// Code "4" yields an Integer: "42" gives 42, while null, "" or any case of "null" gives 0;
		// text such as "4.5" or "abc" makes Integer.parseInt throw NumberFormatException.
		if("4".equals(APP_TYPE_CODE)){ // "4"数值型参数
			if(value==null || "".equals(value) || "null".equalsIgnoreCase(value)){ return 0;}
			return Integer.parseInt(value);
		}else if("12".equals(APP_TYPE_CODE)){ // "12"类型参数
			if(value==null || "".equals(value) || "null".equalsIgnoreCase(value)){ return "";}
			return new String(value);
		}else{
			if(value==null || "".equals(value) || "null".equalsIgnoreCase(value)){ return "";}
			return String.valueOf(value);
		}
	}
	
	
}
