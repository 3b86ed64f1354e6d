/*
 * Names the operation permission codes, from add and delete through check-in and check-out, as
 * plain strings.
 */
package com.welbera.client.bean;

public class OperPermission {
	/**新增**/
	public static String ADD = "ADD";
	/**删除**/
	public static String DEL = "DEL";
	/**修改**/
	public static String UPD = "UPD";
	/**查询**/
	public static String QUY = "QUY";
	/**制作**/
	public static String MAK = "MAK";
	/**检入**/
	public static String CHECKIN="CHECKIN";
	/**检出**/
	public static String CHECKOUT="CHECKOUT";
}
