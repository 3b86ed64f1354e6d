/*
 * Holds the names of the default annotation columns as public static strings and offers them two
 * ways: getColumns builds an array from the fields, and getColumnsString returns a fixed
 * comma-separated literal in the same order. The literal does not read the fields, and the fields
 * are not final, so reassigning one changes the array but not the string.
 */
package com.welbera.util;

/**
 * Description:注释系统默认变量<br />
 * 
 */
public class AnnoSystemColumn { 
	public static String CONTENT_ID = "CONTENT_ID";	//对象ID
	public static String FILE_NO = "FILE_NO"; //影像流水号
	public static String VERSION = "VERSION";
	public static String ANNOTATION_ID = "ANNOTATION_ID"; //注释ID
	public static String ANNOTATION_TIME = "ANNOTATION_TIME";	//创建时间
	public static String ANNOTATION_CONTENT = "ANNOTATION_CONTENT";	//注释内容
	public static String ANNOTATION_COLOR = "ANNOTATION_COLOR"; //颜色
	public static String ANNOTATION_USER = "ANNOTATION_USER"; //创建用户
	public static String ANNOTATION_STATE = "ANNOTATION_STATE"; //状态
	public static String ANNOTATION_X1POS ="ANNOTATION_X1POS"; //左上X轴坐标
	public static String ANNOTATION_Y1POS ="ANNOTATION_Y1POS"; //左上Y轴坐标
	public static String ANNOTATION_X2POS ="ANNOTATION_X2POS"; //右下X轴坐标
	public static String ANNOTATION_Y2POS ="ANNOTATION_Y2POS"; //右下Y轴坐标    
	
	/**
	 * Builds a new 13-element array on every call, so a caller may change its copy without
	 * affecting later calls.
	 */
	public static String[] getColumns(){		
		String[] strs = {CONTENT_ID, FILE_NO, VERSION, ANNOTATION_ID, ANNOTATION_TIME, ANNOTATION_CONTENT, ANNOTATION_COLOR, 
				         ANNOTATION_USER, ANNOTATION_STATE, ANNOTATION_X1POS, ANNOTATION_Y1POS, ANNOTATION_X2POS, ANNOTATION_Y2POS};			
		return strs;
	}
	
	public static String getColumnsString(){
		return "CONTENT_ID, FILE_NO, VERSION, ANNOTATION_ID,ANNOTATION_TIME, " +
				"ANNOTATION_CONTENT, ANNOTATION_COLOR,ANNOTATION_USER, ANNOTATION_STATE, " +
				"ANNOTATION_X1POS,ANNOTATION_Y1POS, ANNOTATION_X2POS, ANNOTATION_Y2POS";			
	}
}
