/*
 * Describes one model by name, code and type together with its list of table descriptions, with
 * the fields marked as XStream attributes of a ModelTableBean element.
 */
package com.welbera.ecm.server.bean;

import com.welbera.dmserver.bean.TableBean;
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

	/**
	 * Keeps the caller's list itself, not a copy, and getTable returns that same list, so changes
	 * through either show in this bean.
	 */
	public void setTable(List<TableBean> table) {
		this.table = table;
	}

	@Override
	public String toString() {
		// Prints the table list through List.toString, which in turn calls each TableBean's
		// toString.
		return "ModelTableBean [MODEL_CODE=" + MODEL_CODE + ", MODEL_NAME=" + MODEL_NAME + ", MODEL_TYPE=" + MODEL_TYPE + ", table=" + table + "]";
	}
	
}
