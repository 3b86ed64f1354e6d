/*
 * Holds the operation codes as string constants, plus an enum of code names. The fields are public
 * static and not final, so they are shared mutable state: an assignment anywhere changes the value
 * every caller reads. Each string and the enum do not list the same codes, so a code must be
 * looked up in whichever of the two the caller uses.
 */
package com.welbera.util;

public class OptionKey {
	/**
	 * Each value up to IMMEDIATEMIGRATE equals its field name, which is what lets
	 * OptionKeys.valueOf map such a string to an enum constant when the enum lists it.
	 */
	public static String INQUIREDM = "INQUIREDM";
	public static String UPLOAD = "UPLOAD";// 上传
	public static String DEL = "DEL";// 删除
	public static String ALLMODELMSG = "ALLMODELMSG";
	public static String LOGICAL_DEL = "LOGICAL_DEL";
	public static String PHYSICAL_DEL = "PHYSICAL_DEL";
	public static String QUERY = "QUERY";// 查询
	public static String UPDATE = "UPDATE";// 更新
	public static String U_ADD = "U_ADD";
	public static String U_DEL = "U_DEL";
	public static String U_REPLACE = "U_REPLACE";
	public static String U_MODIFY = "U_MODIFY";
	public static String METATEMPLATE = "METATEMPLATE";
	public static String BUSITYPETEMPLATE = "BUSITYPETEMPLATE";//业务模型
	public static String ARCTYPETEMPLATE = "ARCTYPETEMPLATE";//档案模型
    public static String RESOURCEDIR = "RESOURCEDIR";
    public static String METADATATABLE = "METADATATABLE";
    public static String ANNOTATION = "ANNOTATION";
    public static String LOGIN = "LOGIN";//登录
    public static String LOGOUT = "LOGOUT";//登出
    public static String PERMISSION = "PERMISSION";
    public static String CHECKIN = "CHECKIN";//文件归档
    public static String CHECKOUT = "CHECKOUT";//文件借出
    public static String RESOURCEBATCH = "RESOURCEBATCH";
    public static String QUERY_FILE = "QUERY_FILE";
    public static String HEIGHT_QUERY ="HEIGHT_QUERY";//高级查询
    public static String QUERY_BATCH_INFO = "QUERY_BATCH_INFO";//批次元数据查询
    public static String OTHER_BATCH_QUERY = "OTHER_BATCH_QUERY";//其它批次查询
    public static String OTHER_FILE_QUERY = "OTHER_FILE_QUERY";//其它文件查询
    public static String QUERY_BUSI_FILE = "QUERY_BUSI_FILE";//查询业务文件
    public static String QUERY_BATCH_FILE = "QUERY_BATCH_FILE";//查询批次文件
    public static String FILE_TYPE_HANDLE = "FILE_TYPE_HANDLE";
    public static String A_OR_U_ANNOTATION = "A_OR_U_ANNOTATION";//增加或者修改批注
    public static String GET_NODE = "GET_NODE";//获取节点信息
    public static String FILING = "FILING";//文件入库
    public static String GET_BATCH_ID = "GET_BATCH_ID";//获取批次号
    public static String BREAK_POINT = "BREAK_POINT";//删除断点信息
    public static String QUERY_FILE_BY_FILE_INFO = "QUERY_FILE_BY_FILE_INFO";
	public static String MIGRATE = "MIGRATE";//迁移
	public static String IMMEDIATEMIGRATE = "IMMEDIATEMIGRATE";//立即迁移
	 
  //高速查询相关的常量
      public static String QUERY_NODEINFO_BY_GROUPID_AND_INSNO = "QUERY_NODEINFO_BY_GROUPID_AND_INSNO";
	    /**
	     * Unlike the codes above, these values differ from their field names, e.g.
	     * GET_MAXVERSION_GROUPID is "getMaxVersionAndGroupId". Compare against the value, not the
	     * name; the enum has none of them.
	     */
	    public static String GET_MAXVERSION_GROUPID = "getMaxVersionAndGroupId";
	    public static String VERIFY_CONTENTID_IS_EXIST = "verifyContentIDIsExist";
	    public static String IS_OFFLINE = "isOffline"; //判断一个文档是否已经离线了
	    public static String GET_HIGHTQUERY_COUNT = "getHightQueryCount"; //获取高速查询的结果数
	
    /**
     * The enum lacks some string codes, such as LOGICAL_DEL, PHYSICAL_DEL and QUERY_FILE, and has
     * names with no string constant, such as RELATION and OTHER_QUERY.
     * OptionKeys.valueOf("LOGICAL_DEL") throws IllegalArgumentException.
     */
    public static enum OptionKeys {
    	IMMEDIATEMIGRATE,INQUIREDM,ALLMODELMSG,UPLOAD, DEL, QUERY, UPDATE, U_ADD, U_DEL, U_REPLACE, U_MODIFY, METATEMPLATE,
		BUSITYPETEMPLATE, ARCTYPETEMPLATE, RESOURCEDIR, METADATATABLE, ANNOTATION, LOGIN, LOGOUT, PERMISSION, CHECKIN,
		CHECKOUT, RELATION, OTHER_QUERY, OTHER_BATCH_QUERY, OTHER_FILE_QUERY, FILE_TYPE_HANDLE, A_OR_U_ANNOTATION,
		GET_NODE, FILING, GET_BATCH_ID, BREAK_POINT,MIGRATE,HEIGHT_QUERY,QUERY_NODEINFO_BY_GROUPID_AND_INSNO
	}
}
