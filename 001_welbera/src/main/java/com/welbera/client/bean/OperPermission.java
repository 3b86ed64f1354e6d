package com.welbera.client.bean;

/**
 * 操作权限
 *
 */
public class OperPermission {

	/**
	 * These are not final, so any code can reassign these shared permission codes at runtime.
	 */
	public static String ADD = "ADD";// 新增权限
	public static String DEL = "DEL";// 删除权限
	public static String UPD = "UPD";// 修改权限
	public static String QUY = "QUY";// 查询权限
	public static String MAK = "MAK";// 制作批次权限
}
