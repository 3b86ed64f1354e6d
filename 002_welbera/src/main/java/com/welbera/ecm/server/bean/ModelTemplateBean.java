/*
 * Carries the definition of one model as an XStream-mapped object: a set of String settings marked
 * as XML attributes, a map of AttributeBean entries keyed by string, and a list of FileObjectBean
 * items. XStream reads and writes the fields directly, so the XML names are the upper-case field
 * names, while the get/set pairs expose the same values to Java callers under lower-case
 * underscore names. Nothing here validates, converts or defaults a value, and every field starts
 * null until it is set or unmarshalled.
 */
package com.welbera.ecm.server.bean;

import com.welbera.dmserver.bean.FileObjectBean;
import com.welbera.dmserver.bean.converter.AttributeBeanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.List;
import java.util.Map;

/**
 * The alias makes the XML element name ModelTemplateBean whatever the package, and it and the
 * field annotations take effect only once XStream has processed this class's annotations.
 */
@XStreamAlias("ModelTemplateBean")
public class ModelTemplateBean {
	/**
	 * Each annotated String field becomes an attribute spelled exactly like the field, for example
	 * MODEL_NAME="...", so renaming a field changes the XML format that other code reads or
	 * writes.
	 */
	@XStreamAsAttribute
	private String MODEL_NAME; // 小类名
	
	@XStreamAsAttribute
	private String MODEL_CODE; // 小类编号
	
	@XStreamAsAttribute
	private String MODEL_DEFINES_TIME; // 创建时间
	
	@XStreamAsAttribute
	private String MODEL_DEFINES_PERSON; // 创建人
	
	@XStreamAsAttribute
	private String MODEL_TYPE; // 大类
	
	@XStreamAsAttribute
	private String F_MODEL_ID; // 父类ID
	
	@XStreamAsAttribute
	private String SEPARATE_TABLE_DAYS; // 分表时限
	
	@XStreamAsAttribute
	private String VERSION_CONTROL; // 版本控制
	
	@XStreamAsAttribute
	private String DATA_FROM; // 数据迁移
	
	@XStreamAsAttribute
	private String TOKEN_CHECK; // Token 校验
	
	/**
	 * 是否全文检索
	 */
	@XStreamAsAttribute
	private String TEXT_SEARCH;
	
	/**
	 * 创建日期映射列名
	 */
	@XStreamAsAttribute
	private String CREATION_DATE_COLUMN;
	
	/**
	 * 归档日期映射列名
	 */
	@XStreamAsAttribute
	private String FINISH_DATE_COLUMN;
	
	/**
	 * Serialized through AttributeBeanConverter instead of XStream's default map handling, so the
	 * XML shape of the attribute map is whatever that converter writes and reads.
	 */
	@XStreamConverter(AttributeBeanConverter.class)
	private Map<String, AttributeBean> objAttr; // 属性信息
	
	@XStreamAsAttribute
	private List<FileObjectBean> LIST; // 附件
	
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
	
	/**
	 * Returns the stored map itself, so entries changed through the result show up in this bean
	 * and in its next serialization.
	 */
	public Map<String, AttributeBean> getObjAttr() {
		return objAttr;
	}
	
	public void setObjAttr(Map<String, AttributeBean> objAttr) {
		this.objAttr = objAttr;
	}
	
	/**
	 * Returns the stored list reference, so adding or removing items through it changes this bean.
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
	 * Every declared field is appended once, so a new field needs its own pair of appends here;
	 * unset fields print as null and the map and list print through their own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ModelTemplateBean [CREATION_DATE_COLUMN=");
		builder.append(CREATION_DATE_COLUMN);
		builder.append(", DATA_FROM=");
		builder.append(DATA_FROM);
		builder.append(", F_MODEL_ID=");
		builder.append(F_MODEL_ID);
		builder.append(", FINISH_DATE_COLUMN=");
		builder.append(FINISH_DATE_COLUMN);
		builder.append(", LIST=");
		builder.append(LIST);
		builder.append(", MODEL_CODE=");
		builder.append(MODEL_CODE);
		builder.append(", MODEL_DEFINES_TIME=");
		builder.append(MODEL_DEFINES_TIME);
		builder.append(", MODEL_DEFINES_PERSON=");
		builder.append(MODEL_DEFINES_PERSON);
		builder.append(", MODEL_NAME=");
		builder.append(MODEL_NAME);
		builder.append(", MODEL_TYPE=");
		builder.append(MODEL_TYPE);
		builder.append(", objAttr=");
		builder.append(objAttr);
		builder.append(", SEPARATE_TABLE_DAYS=");
		builder.append(SEPARATE_TABLE_DAYS);
		builder.append(", TEXT_SEARCH=");
		builder.append(TEXT_SEARCH);
		builder.append(", TOKEN_CHECK=");
		builder.append(TOKEN_CHECK);
		builder.append(", VERSION_CONTROL=");
		builder.append(VERSION_CONTROL);
		builder.append("]");
		return builder.toString();
	}

}
