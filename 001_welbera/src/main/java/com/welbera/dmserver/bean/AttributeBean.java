/*
 * Describes one attribute of a model as an XStream element whose ten string fields become XML
 * attributes, and converts raw index text into a typed value. Plain accessors read and replace
 * single fields. change picks its result type from APP_TYPE_CODE, so that field must be set before
 * change is called for the intended branch to apply.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("AttributeBean")
public class AttributeBean {
	// 属性编号
	@XStreamAsAttribute
	private String ATTRIBUTE_CODE;
	// 属性名称
	@XStreamAsAttribute
	private String ATTRIBUTE_NAME;
	// 应用类型编号
	@XStreamAsAttribute
	private String APP_TYPE_CODE;
	// 应用类型名称
	@XStreamAsAttribute
	private String APP_TYPE_NAME;
	// 属性长度
	@XStreamAsAttribute
	private String ATTRIBUTE_LENGTH;
	// 属性默认值
	@XStreamAsAttribute
	private String ATTRIBUTE_DEFAULT;
	// 是否可空
	@XStreamAsAttribute
	private String ATTRIBUTE_ISNULL;
	// 属性值映射
	@XStreamAsAttribute
	private String ATTRIBUTE_VALUE_MAPPING;
	// 属性状态
	@XStreamAsAttribute
	private String ATTRIBUTE_STATE;
	// 属性类型
	@XStreamAsAttribute
	private String ATTRIBUTE_MODEL_TYPE;
	
	/**
	 * Accessors add no conversion; change below is the only method that interprets stored values.
	 */
	public String getAttribute_code() {
		return ATTRIBUTE_CODE;
	}
	public void setAttribute_code(String ATTRIBUTE_CODE) {
		this.ATTRIBUTE_CODE = ATTRIBUTE_CODE;
	}
	public String getAttribute_name() {
		return ATTRIBUTE_NAME;
	}
	public void setAttribute_name(String ATTRIBUTE_NAME) {
		this.ATTRIBUTE_NAME = ATTRIBUTE_NAME;
	}
	public String getApp_type_name() {
		return APP_TYPE_NAME;
	}
	public void setApp_type_name(String APP_TYPE_NAME) {
		this.APP_TYPE_NAME = APP_TYPE_NAME;
	}
	public String getAttribute_length() {
		return ATTRIBUTE_LENGTH;
	}
	public void setAttribute_length(String ATTRIBUTE_LENGTH) {
		this.ATTRIBUTE_LENGTH = ATTRIBUTE_LENGTH;
	}
	public String getAttribute_default() {
		return ATTRIBUTE_DEFAULT;
	}
	public void setAttribute_default(String ATTRIBUTE_DEFAULT) {
		this.ATTRIBUTE_DEFAULT = ATTRIBUTE_DEFAULT;
	}
	public String getAttribute_isnull() {
		return ATTRIBUTE_ISNULL;
	}
	public void setAttribute_isnull(String ATTRIBUTE_ISNULL) {
		this.ATTRIBUTE_ISNULL = ATTRIBUTE_ISNULL;
	}
	public String getAttribute_value_mapping() {
		return ATTRIBUTE_VALUE_MAPPING;
	}
	public void setAttribute_value_mapping(String ATTRIBUTE_VALUE_MAPPING) {
		this.ATTRIBUTE_VALUE_MAPPING = ATTRIBUTE_VALUE_MAPPING;
	}
	public String getAttribute_state() {
		return ATTRIBUTE_STATE;
	}
	public void setAttribute_state(String ATTRIBUTE_STATE) {
		this.ATTRIBUTE_STATE = ATTRIBUTE_STATE;
	}
	public String getAttribute_model_type() {
		return ATTRIBUTE_MODEL_TYPE;
	}
	public void setAttribute_model_type(String ATTRIBUTE_MODEL_TYPE) {
		this.ATTRIBUTE_MODEL_TYPE = ATTRIBUTE_MODEL_TYPE;
	}
	public String getApp_type_code() {
		return APP_TYPE_CODE;
	}
	public void setApp_type_code(String APP_TYPE_CODE) {
		this.APP_TYPE_CODE = APP_TYPE_CODE;
	}
	/**
	 * Fields appear alphabetically; unset ones print as null.
	 */
	@Override
	public String toString() {
		return "AttributeBean [APP_TYPE_CODE=" + APP_TYPE_CODE
				+ ", APP_TYPE_NAME=" + APP_TYPE_NAME + ", ATTRIBUTE_CODE="
				+ ATTRIBUTE_CODE + ", ATTRIBUTE_DEFAULT=" + ATTRIBUTE_DEFAULT
				+ ", ATTRIBUTE_ISNULL=" + ATTRIBUTE_ISNULL
				+ ", ATTRIBUTE_LENGTH=" + ATTRIBUTE_LENGTH
				+ ", ATTRIBUTE_MODEL_TYPE=" + ATTRIBUTE_MODEL_TYPE
				+ ", ATTRIBUTE_NAME=" + ATTRIBUTE_NAME + ", ATTRIBUTE_STATE="
				+ ATTRIBUTE_STATE + ", ATTRIBUTE_VALUE_MAPPING="
				+ ATTRIBUTE_VALUE_MAPPING + "]";
	}
	
	// 按应用类型转换索引值，空值转为默认值
	public Object change(String indexString){
		// Code 4 yields an Integer: a null, empty or literal "null" string becomes 0, so
		// change(null) returns 0 and change("12") returns 12; text such as "abc" or " 5" makes
		// Integer.parseInt throw NumberFormatException.
		if("4".equals(this.APP_TYPE_CODE)){
			if (indexString == null || "".equals(indexString) || "null".equals(indexString)) {
				indexString = "0";
			}
			return Integer.parseInt(indexString);
		}else if("12".equals(this.APP_TYPE_CODE)){
			// Code 12 yields a String, with the same three empty markers mapped to ""; new String
			// returns a fresh copy of the text.
			if (indexString == null || "".equals(indexString) || "null".equals(indexString)) {
				indexString = "";
			}
			return new String(indexString);
		}else{
			// Any other code, including a null APP_TYPE_CODE, gives the same String result as code
			// 12, e.g. change("null") returns "".
			if (indexString == null || "".equals(indexString) || "null".equals(indexString)) {
				indexString = "";
			}
			return String.valueOf(indexString);
		}
	}
	
}
