/*
 * Holds a model definition: name, code, type, ID, definition time and person, table-split period,
 * version, source, token and search switches, and date columns. It also holds a map of attribute
 * definitions and a list of file objects. XStream serializes fields directly rather than through
 * the getters, so the upper-case field names are the XML attribute names, and renaming a field
 * changes the XML. The accessors return and store the map and list references as given, so a
 * change made by a caller shows up in the bean.
 */
package com.welbera.dmserver.bean;

import com.welbera.dmserver.bean.converter.AttributeBeanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.List;
import java.util.Map;

/**
 * 模型数据
 */
@XStreamAlias(value = "ModelTemplateBean")
public class ModelTemplateBean {
	/**
	 * 模型名称
	 */
	@XStreamAsAttribute
	private String MODEL_NAME;
	/**
	 * 模型编码
	 */
	@XStreamAsAttribute
	private String MODEL_CODE;
	/**
	 * 模型定义时间
	 */
	@XStreamAsAttribute
	private String MODEL_DEFINES_TIME;
	/**
	 * 模型定义人
	 */
	@XStreamAsAttribute
	private String MODEL_DEFINES_PERSON;
	/**
	 * 模型类型
	 */
	@XStreamAsAttribute
	private String MODEL_TYPE;
	
	
	/**
	 * 模型ID（F_MODEL_ID）
	 */
	@XStreamAsAttribute
	private String F_MODEL_ID;
	
	
	/**
	 * 模型分表周期
	 */
	@XStreamAsAttribute
	private String SEPARATE_TABLE_DAYS;
	/**
	  * 版本控制
	  */
	@XStreamAsAttribute
	private String VERSION_CONTROL;
	/**
	 * 数据来源
	 */
	@XStreamAsAttribute
	private String DATA_FROM;
	/**
	 * 令牌验证
	 */
	@XStreamAsAttribute
	private String TOKEN_CHECK;
	/**
	 * 全文检索
	 */
	@XStreamAsAttribute
	private String TEXT_SEARCH;
	/**
	 * 创建日期字段
	 */
	@XStreamAsAttribute
	private String CREATION_DATE_COLUMN;
	/**
	 * 完成日期字段
	 */
	@XStreamAsAttribute
	private String FINISH_DATE_COLUMN;
	/**
	 * Not marked as an attribute, so XStream writes this map as a child element.
	 * AttributeBeanConverter, rather than XStream's default map handling, decides the XML shape of
	 * each AttributeBean entry.
	 */
	@XStreamConverter(AttributeBeanConverter.class)
	private Map<String, AttributeBean> objAttr;
	/**
	 * 文件列表
	 */
	@XStreamAsAttribute
	private List<FileObjectBean> LIST;
	
	/**
	 * Accessors follow a getModel_name style rather than getModelName. XStream reads the fields,
	 * not these methods, so renaming the methods leaves the XML unchanged.
	 */
	public String getModel_name() {
		return MODEL_NAME;
	}

	public void setModel_name(String modelName) {
		MODEL_NAME = modelName;
	}

	public String getModel_code() {
		return MODEL_CODE;
	}

	public void setModel_code(String modelCode) {
		MODEL_CODE = modelCode;
	}

	public String getVersion_control() {
		return VERSION_CONTROL;
	}

	public void setVersion_control(String versionControl) {
		VERSION_CONTROL = versionControl;
	}

	public Map<String, AttributeBean> getObjAttr() {
		return objAttr;
	}

	public void setObjAttr(Map<String, AttributeBean> objAttr) {
		this.objAttr = objAttr;
	}

	/**
	 * Returns the LIST field itself, not a copy; it stays null until setList is called or XML
	 * supplies it.
	 */
	public List<FileObjectBean> getList() {
		return LIST;
	}

	public void setList(List<FileObjectBean> list) {
		LIST = list;
	}

	public String getModel_defines_time() {
		return MODEL_DEFINES_TIME;
	}

	public void setModel_defines_time(String modelDefinesTime) {
		MODEL_DEFINES_TIME = modelDefinesTime;
	}

	public String getModel_defines_person() {
		return MODEL_DEFINES_PERSON;
	}

	public void setModel_defines_person(String modelDelinesPerson) {
		MODEL_DEFINES_PERSON = modelDelinesPerson;
	}

	public String getModel_type() {
		return MODEL_TYPE;
	}

	public void setModel_type(String modelType) {
		MODEL_TYPE = modelType;
	}

	public String getF_model_id() {
		return F_MODEL_ID;
	}

	public void setF_model_id(String fModelId) {
		F_MODEL_ID = fModelId;
	}

	public String getSeparate_table_days() {
		return SEPARATE_TABLE_DAYS;
	}

	public void setSeparate_table_days(String separateTableDays) {
		SEPARATE_TABLE_DAYS = separateTableDays;
	}

	public String getData_from() {
		return DATA_FROM;
	}

	public void setData_from(String dataFrom) {
		DATA_FROM = dataFrom;
	}

	public String getToken_check() {
		return TOKEN_CHECK;
	}

	public void setToken_check(String tokenCheck) {
		TOKEN_CHECK = tokenCheck;
	}

	public String getText_search() {
		return TEXT_SEARCH;
	}

	public void setText_search(String textSearch) {
		TEXT_SEARCH = textSearch;
	}

	public String getCreation_date_column() {
		return CREATION_DATE_COLUMN;
	}

	public void setCreation_date_column(String creationDateColumn) {
		CREATION_DATE_COLUMN = creationDateColumn;
	}

	public String getFinish_date_column() {
		return FINISH_DATE_COLUMN;
	}

	public void setFinish_date_column(String finishDateColumn) {
		FINISH_DATE_COLUMN = finishDateColumn;
	}

	
	
	
	/**
	 * Lists every field in a fixed, mostly alphabetical order for logging. LIST and objAttr go
	 * through their own toString, so each FileObjectBean and AttributeBean entry is expanded as
	 * well.
	 */
	@Override
	public String toString() {
		return new StringBuilder("ModelTemplateBean [CREATION_DATE_COLUMN=")
				.append(CREATION_DATE_COLUMN).append(", DATA_FROM=")
				.append(DATA_FROM).append(", F_MODEL_ID=").append(F_MODEL_ID)
				.append(", FINISH_DATE_COLUMN=").append(FINISH_DATE_COLUMN)
				.append(", LIST=").append(LIST).append(", MODEL_CODE=")
				.append(MODEL_CODE).append(", MODEL_DEFINES_TIME=")
				.append(MODEL_DEFINES_TIME).append(", MODEL_DEFINES_PERSON=")
				.append(MODEL_DEFINES_PERSON).append(", MODEL_NAME=")
				.append(MODEL_NAME).append(", MODEL_TYPE=").append(MODEL_TYPE)
				.append(", objAttr=").append(objAttr)
				.append(", SEPARATE_TABLE_DAYS=").append(SEPARATE_TABLE_DAYS)
				.append(", TEXT_SEARCH=").append(TEXT_SEARCH)
				.append(", TOKEN_CHECK=").append(TOKEN_CHECK)
				.append(", VERSION_CONTROL=").append(VERSION_CONTROL)
				.append("]").toString();
	}

	

}
