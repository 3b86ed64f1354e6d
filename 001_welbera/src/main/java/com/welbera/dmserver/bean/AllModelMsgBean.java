/*
 * Carries the description of one business model as an XStream-mapped object whose fields are all
 * strings written as XML attributes. Nothing here parses or checks values: day counts, flags and
 * column names are kept as text, and each getter or setter only reads or replaces its own field.
 * Accessor names are lower-case forms of the field names, while the attributes take the upper-case
 * field names themselves.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The element takes this alias only when XStream processes this class's annotations.
 */
@XStreamAlias("AllModelMsgBean")
public class AllModelMsgBean {
	// 业务类型名称
	@XStreamAsAttribute
	private String MODEL_NAME;
	// 业务类型编号
	@XStreamAsAttribute
	private String MODEL_CODE;
	// 模型创建时间
	@XStreamAsAttribute
	private String MODEL_DEFINES_TIME;
	// 模型创建者
	@XStreamAsAttribute
	private String MODEL_DELINES_PERSON;
	// 模型种类
	@XStreamAsAttribute
	private String MODEL_TYPE;
	
	@XStreamAsAttribute
	private String F_MODEL_ID;
	// 模型分表方式-分表天数
	@XStreamAsAttribute
	private String SEPARATE_TABLE_DAYS;
	// 版本管理
	@XStreamAsAttribute
	private String VERSION_CONTROL;
	// 数据来源
	@XStreamAsAttribute
	private String DATA_FROM;
	// token校验
	@XStreamAsAttribute
	private String TOKEN_CHECK;
	// 文本检索
	@XStreamAsAttribute
	private String TEXT_SEARCH;
	// 创建日期字段名
	@XStreamAsAttribute
	private String CREATION_DATE_COLUMN;
	// 归档日期字段名
	@XStreamAsAttribute
	private String FINISH_DATE_COLUMN;

	/**
	 * Getters and setters pair one-to-one with the fields and add no conversion, so callers get
	 * back exactly the string stored, including null.
	 */
	public String getModel_name() {
		return MODEL_NAME;
	}
	public void setModel_name(String MODEL_NAME) {
		this.MODEL_NAME = MODEL_NAME;
	}
	public String getModel_code() {
		return MODEL_CODE;
	}
	public void setModel_code(String MODEL_CODE) {
		this.MODEL_CODE = MODEL_CODE;
	}
	public String getModel_defines_time() {
		return MODEL_DEFINES_TIME;
	}
	public void setModel_defines_time(String MODEL_DEFINES_TIME) {
		this.MODEL_DEFINES_TIME = MODEL_DEFINES_TIME;
	}
	public String getModel_delines_person() {
		return MODEL_DELINES_PERSON;
	}
	public void setModel_delines_person(String MODEL_DELINES_PERSON) {
		this.MODEL_DELINES_PERSON = MODEL_DELINES_PERSON;
	}
	public String getModel_type() {
		return MODEL_TYPE;
	}
	public void setModel_type(String MODEL_TYPE) {
		this.MODEL_TYPE = MODEL_TYPE;
	}
	public String getF_model_id() {
		return F_MODEL_ID;
	}
	/**
	 * Assigns the field without this; the parameter name differs from the field, so the effect is
	 * the same as in the other setters.
	 */
	public void setF_model_id(String f_model_id) {
		F_MODEL_ID = f_model_id;
	}
	/**
	 * Returned as the stored text; no number is parsed here, so an empty or non-numeric value
	 * passes through unchanged.
	 */
	public String getSeparate_table_days() {
		return SEPARATE_TABLE_DAYS;
	}
	public void setSeparate_table_days(String SEPARATE_TABLE_DAYS) {
		this.SEPARATE_TABLE_DAYS = SEPARATE_TABLE_DAYS;
	}
	public String getVersion_control() {
		return VERSION_CONTROL;
	}
	public void setVersion_control(String VERSION_CONTROL) {
		this.VERSION_CONTROL = VERSION_CONTROL;
	}
	public String getData_from() {
		return DATA_FROM;
	}
	public void setData_from(String DATA_FROM) {
		this.DATA_FROM = DATA_FROM;
	}
	public String getToken_check() {
		return TOKEN_CHECK;
	}
	public void setToken_check(String token_check) {
		TOKEN_CHECK = token_check;
	}
	public String getText_search() {
		return TEXT_SEARCH;
	}
	public void setText_search(String text_search) {
		TEXT_SEARCH = text_search;
	}
	public String getCreation_date_column() {
		return CREATION_DATE_COLUMN;
	}
	public void setCreation_date_column(String CREATION_DATE_COLUMN) {
		this.CREATION_DATE_COLUMN = CREATION_DATE_COLUMN;
	}
	public String getFinish_date_column() {
		return FINISH_DATE_COLUMN;
	}
	public void setFinish_date_column(String FINISH_DATE_COLUMN) {
		this.FINISH_DATE_COLUMN = FINISH_DATE_COLUMN;
	}
	/**
	 * Lists the fields in alphabetical order rather than declaration order, and concatenation
	 * prints unset fields as null, e.g. an unset MODEL_NAME gives MODEL_NAME=null.
	 */
	@Override
	public String toString() {
		return "AllModelMsgBean [CREATION_DATE_COLUMN=" + CREATION_DATE_COLUMN
				+ ", DATA_FROM=" + DATA_FROM + ", F_MODEL_ID=" + F_MODEL_ID
				+ ", FINISH_DATE_COLUMN=" + FINISH_DATE_COLUMN
				+ ", MODEL_CODE=" + MODEL_CODE + ", MODEL_DEFINES_TIME="
				+ MODEL_DEFINES_TIME + ", MODEL_DELINES_PERSON="
				+ MODEL_DELINES_PERSON + ", MODEL_NAME=" + MODEL_NAME
				+ ", MODEL_TYPE=" + MODEL_TYPE + ", SEPARATE_TABLE_DAYS="
				+ SEPARATE_TABLE_DAYS + ", TEXT_SEARCH=" + TEXT_SEARCH
				+ ", TOKEN_CHECK=" + TOKEN_CHECK + ", VERSION_CONTROL="
				+ VERSION_CONTROL + "]";
	}
	
}
