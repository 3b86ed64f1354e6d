/*
 * Names one table with its begin and end times, kept as strings. XStream writes it as a Table
 * element with three attributes, which is also the element name the entries of ModelTableBean's
 * list take.
 */
package com.welbera.dmserver.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias(value = "Table")
public class TableBean {
	@XStreamAsAttribute
	private String TABLE_NAME;
	@XStreamAsAttribute
	private String BEGIN_TIME;
	@XStreamAsAttribute
	private String END_TIME;
	
	
	public String getTable_name() {
		return TABLE_NAME;
	}
	public void setTable_name(String tableName) {
		TABLE_NAME = tableName;
	}
	public String getBegin_time() {
		return BEGIN_TIME;
	}
	public void setBegin_time(String beginTime) {
		BEGIN_TIME = beginTime;
	}
	public String getEnd_time() {
		return END_TIME;
	}
	public void setEnd_time(String endTime) {
		END_TIME = endTime;
	}
	
	
	/**
	 * Prints BEGIN_TIME, END_TIME and TABLE_NAME in that order; unset values show as "null".
	 */
	@Override
	public String toString() {
		return new StringBuilder("TableBean [BEGIN_TIME=").append(BEGIN_TIME)
				.append(", END_TIME=").append(END_TIME)
				.append(", TABLE_NAME=").append(TABLE_NAME).append("]")
				.toString();
	}
	
	

}
