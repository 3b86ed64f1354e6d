/*
 * Defines the migration and offline status codes as the strings "1" to "8", one per state, and a
 * main method that prints one of them. Codes are strings, so comparisons need equals rather than
 * ==.
 */
package com.welbera.ecm.server.bean;

public class MigrateStatusCode {
	
	//全部待读写 
	public  static String READYMIGRATEOROFFLINE = "1";
	
	//一库已迁移
	public  static String ALREADYMIGRATE = "2";
		
	//一库更新
	public static String UPDATEMIGRATE = "3";
	
	//一库迁移失败
	public static String FAILMIGRATE = "4";
	
	//一库已下线
	public static String ALREADYOFFLINE = "5";
	
	//一库离线失败
	public static String FAILOFFLINE = "6";
	
	//一库已清离线
	public static String ALREADYOFFLINECLEAR = "7";
	
	//一库已废弃离线数据
	public static String ABANDONOFFLINECLEAR = "8";
	
	
	
	
	public static void main(String[] args) {
		System.out.println(MigrateStatusCode.ALREADYMIGRATE);
		
	}
}
