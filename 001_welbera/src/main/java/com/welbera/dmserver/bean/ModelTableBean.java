/*
 * Describes one model by name, code and type, plus the list of tables it spans. Each TableBean
 * entry has a table name and begin and end times. XStream reads and writes the model as a
 * ModelTableBean element.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias(value = "ModelTableBean")
public class ModelTableBean {
	@XStreamAsAttribute
	private String MODEL_NAME;
	@XStreamAsAttribute
	private String MODEL_CODE;
	@XStreamAsAttribute
	private String MODEL_TYPE;
	@XStreamAsAttribute
	private List<TableBean> table;
	
	
	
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
	public String getModel_type() {
		return MODEL_TYPE;
	}
	public void setModel_type(String modelType) {
		MODEL_TYPE = modelType;
	}
	public List<TableBean> getTable() {
		return table;
	}
	public void setTable(List<TableBean> table) {
		this.table = table;
	}

	
	
	/**
	 * Builds a debug string. The table list goes through List.toString, which calls
	 * TableBean.toString on each entry; a null list or field prints as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder("ModelTableBean [MODEL_CODE=")
		.append(MODEL_CODE).append(", MODEL_NAME=")
		.append(MODEL_NAME).append(", MODEL_TYPE=")
		.append(MODEL_TYPE).append(", table=")
		.append(table).append("]").toString();
	}

	
	
	
}
