/*
 * Names the fixed system columns of an index object and exposes them either as an array or as one
 * comma-separated string. The fields are public and static but not final.
 */
package com.welbera.util;

/**
 *
 * Description:索引对象系统字段定义信息
 * @File: IndexObjSystemDefaultColumn.java
 * @Package com.welbera.util
 */
public class IndexObjSystemDefaultColumn {
	/* 系统默认字段 */
	// 主键，内容ID
	public static String CONTENT_ID = "CONTENT_ID";
	
	// 上传时间
	public static String UPLOAD_TIME = "UPLOAD_TIME";
		
	// 上传用户
	public static String UPLOAD_USER = "UPLOAD_USER";
		
	// 检查用户
	public static String CHECK_USER = "CHECK_USER";
		
	// 检查状态
	public static String CHECK_FLAG = "CHECK_FLAG";
	
	// 检查标志时间
	public static String CHECK_TIME = "CHECK_TIME";
		
	// 服务器ID
	public static String SERVER_ID = "SERVER_ID";

	// 组ID
	public static String GROUP_ID = "GROUP_ID";
		
	// 内容版本
	public static String VERSION = "VERSION";
	
	// 内容状态
	public static String CONTENT_STATUS = "CONTENT_STATUS";
		
	// 批注路径
	public static String ANNO_PATH = "ANNO_PATH";	
	
	//接受时间
	public static String RECEIVE_TIME = "RECEIVE_TIME";
	
	//是否活动状态
	public static String IS_ACTIVE = "IS_ACTIVE";
	
	//基础版本
	public static String BASE_VERSION = "BASE_VERSION";
	
	//迁移状态
	public static String MIGRATION_STATUS = "MIGRATION_STATUS";
	
	/**
	 * Builds a new 15-element array on every call from the fields' current values, with
	 * MIGRATION_STATUS placed before BASE_VERSION.
	 */
	public static String[] getColumns() {
		String[] strs = {CONTENT_ID, UPLOAD_TIME, UPLOAD_USER, CHECK_USER,
				CHECK_FLAG, CHECK_TIME, SERVER_ID, 
				GROUP_ID, VERSION,
				CONTENT_STATUS, ANNO_PATH,RECEIVE_TIME,IS_ACTIVE,MIGRATION_STATUS,
				BASE_VERSION
				};
		
		return strs;
	}
	
	/**
	 * Returns fixed text in the same order as getColumns, not text built from the fields, so
	 * changing a field does not change it. The text ends with a trailing comma, and some
	 * separators have no space after the comma.
	 */
	public static String getColumnsString() {
		return "CONTENT_ID, UPLOAD_TIME, UPLOAD_USER, CHECK_USER," +
				"CHECK_FLAG, CHECK_TIME, SERVER_ID, " +
				"GROUP_ID, VERSION," +
				"CONTENT_STATUS, ANNO_PATH, RECEIVE_TIME, IS_ACTIVE," +
				"MIGRATION_STATUS, BASE_VERSION,";
				
	}
	
}
