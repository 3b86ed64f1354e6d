/*
 * Names the default system columns of the index object as public static strings. getColumns
 * returns a new 16-element array, and getColumnsString returns a fixed literal in the same order.
 * Both include NEAR_PATH, which has no field here.
 */
package com.welbera.util;

/**
 * 索引对象表 系统默认字段<br>
 * 
 */
public class IndexObjSystemDefaultColumn { 
	public static String CONTENT_ID = "CONTENT_ID";
	public static String UPLOAD_TIME = "UPLOAD_TIME";
	public static String UPLOAD_USER = "UPLOAD_USER";
	public static String CHECK_USER = "CHECK_USER";
	public static String CHECK_FLAG = "CHECK_FLAG";
	public static String CHECK_TIME = "CHECK_TIME";
	public static String SERVER_ID = "SERVER_ID";
	public static String GROUP_ID = "GROUP_ID";
	public static String VERSION = "VERSION";
	public static String CONTENT_STATUS = "CONTENT_STATUS";
	public static String ANNO_PATH = "ANNO_PATH";
	public static String RECEIVE_TIME = "RECEIVE_TIME";
	public static String IS_ACTIVE = "IS_ACTIVE";
	public static String BASE_VERSION = "BASE_VERSION";
	public static String MIGRATION_STATUS = "MIGRATION_STATUS";
	
	/**
	 * NEAR_PATH is written as a literal because no field for it exists in this class.
	 */
	public static String[] getColumns(){
		String[] strs = {CONTENT_ID, UPLOAD_TIME, UPLOAD_USER, CHECK_USER, CHECK_FLAG, 
				CHECK_TIME, SERVER_ID, GROUP_ID, VERSION, CONTENT_STATUS, ANNO_PATH, 
				RECEIVE_TIME, IS_ACTIVE, MIGRATION_STATUS, BASE_VERSION, "NEAR_PATH" };			
		return strs;
	}
	
	/**
	 * The literal ends with a comma after NEAR_PATH, so a caller that uses it must take that comma
	 * into account.
	 */
	public static String getColumnsString(){
		return "CONTENT_ID, UPLOAD_TIME, UPLOAD_USER, CHECK_USER," +
				"CHECK_FLAG, CHECK_TIME, SERVER_ID, GROUP_ID, VERSION," +
				"CONTENT_STATUS, ANNO_PATH, RECEIVE_TIME, IS_ACTIVE," +
				"MIGRATION_STATUS, BASE_VERSION,NEAR_PATH,";			
	}
}
