/*
 * Names the operation codes in two forms: the OptionKeys enum, and String fields whose values
 * equal their own names. Because of that, OptionKeys.valueOf(OptionKey.UPLOAD) returns UPLOAD, and
 * name() gives back the field value. The two sets differ. OTHER_QUERY exists only in the enum, and
 * several string codes have no enum constant, so valueOf on them throws IllegalArgumentException.
 */
package com.welbera.util;

public class OptionKey {
	/**
	 * With valueOf, a code string must match a constant name exactly, including case.
	 */
	public enum OptionKeys {
		IMMEDIATEMIGRATE, INQUIREDM,ALLMODELMSG,UPLOAD, DEL,QUERY,UPDATE,U_ADD,U_DEL,U_REPLACE,U_MODIFY,
		METATEMPLATE,BUSITYPETEMPLATE,ARCTYPETEMPLATE,RESOURCEDIR,METADATATABLE,ANNOTATION,LOGIN,LOGOUT,
		PERMISSION,CHECKIN,CHECKOUT,RELATION,OTHER_QUERY,OTHER_BATCH_QUERY,OTHER_FILE_QUERY,
		FILE_TYPE_HANDLE,A_OR_U_ANNOTATION,GET_NODE,FILING,GET_BATCH_ID,BREAK_POINT, MIGRATE,HEIGHT_QUERY, QUERY_NODEINFO_BY_GROUPID_AND_INSNO
	}
	
	public static String INQUIREDM = "INQUIREDM";

	public static String UPLOAD = "UPLOAD";

	public static String DEL = "DEL";
	
	public static String ALLMODELMSG = "ALLMODELMSG";
	
	/**
	 * LOGICAL_DEL and PHYSICAL_DEL have no OptionKeys constant, unlike DEL.
	 */
	public static String LOGICAL_DEL = "LOGICAL_DEL";
	
	public static String PHYSICAL_DEL = "PHYSICAL_DEL";
	
	/**
	 * 元数据模板查询、业务类型模板查询、档案类型模板查询中
	 * 参数类中的QUERY字段需要使用
	 */
	public static String QUERY = "QUERY";
	
	public static String UPDATE ="UPDATE";
	
	public static String U_ADD = "U_ADD";
	
	public static String U_DEL = "U_DEL";
	
	public static String U_REPLACE ="U_REPLACE";
	
	public static String U_MODIFY="U_MODIFY";
	
	public static String METATEMPLATE = "METATEMPLATE";
	public static String BUSITYPETEMPLATE = "BUSITYPETEMPLATE";
	public static String ARCTYPETEMPLATE = "ARCTYPETEMPLATE";
	
	public static String RESOURCEDIR="RESOURCEDIR";
	
	public static String METADATATABLE="METADATATABLE";
	
	public static String ANNOTATION="ANNOTATION"; 
	
	public static String LOGIN="LOGIN";
	
	public static String LOGOUT="LOGOUT"; 
	
	public static String PERMISSION="PERMISSION";
	
	public static String CHECKIN="CHECKIN";
	
	public static String CHECKOUT="CHECKOUT";
	
	/**
	 * From here on, RESOURCEBATCH and the QUERY_-prefixed codes other than
	 * QUERY_NODEINFO_BY_GROUPID_AND_INSNO exist only as strings.
	 */
	public static String RESOURCEBATCH="RESOURCEBATCH"; 
	
	public static String QUERY_FILE="QUERY_FILE";//同时用与以文件号和文件ID查询

	
	public static String HEIGHT_QUERY = "HEIGHT_QUERY";
	
	public static String QUERY_BATCH_INFO="QUERY_BATCH_INFO";// 查询批次信息
	
	public static String OTHER_BATCH_QUERY = "OTHER_BATCH_QUERY";

	public static String OTHER_FILE_QUERY = "OTHER_FILE_QUERY";
	
	public static String QUERY_BUSI_FILE="QUERY_BUSI_FILE";//查询业务文件
	
	public static String QUERY_BATCH_FILE="QUERY_BATCH_FILE";//查询批次文件

	public static String FILE_TYPE_HANDLE="FILE_TYPE_HANDLE";
	
	public static String A_OR_U_ANNOTATION="A_OR_U_ANNOTATION";
	
	public static String GET_NODE="GET_NODE";

	public static String FILING = "FILING";
	
	//将一个新的归档文件id和归档组id只分配给该节点，以便归档文件在该节点上进行归档
	public static String GET_BATCH_ID = "GET_BATCH_ID";
	
	//断点续传
	
	public static String BREAK_POINT ="BREAK_POINT";
	
	public static String QUERY_FILE_BY_FILE_INFO = "QUERY_FILE_BY_FILE_INFO";
	
	public static String MIGRATE="MIGRATE"; 
	
	public static String IMMEDIATEMIGRATE="IMMEDIATEMIGRATE";
	
	public static String QUERY_NODEINFO_BY_GROUPID_AND_INSNO = "QUERY_NODEINFO_BY_GROUPID_AND_INSNO";//根据机构号和文件组ID取得物理节点号
}
