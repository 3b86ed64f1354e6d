/*
 * Defines numeric status codes as int constants: 200 to 207 for success and HTTP response
 * outcomes, and 700 to 755 for server-side errors. A code can be passed to a SunECMException
 * constructor, whose message is then its decimal text, so each value must stay unique for that
 * text to identify the error.
 */
package com.welbera.exception;

/**
 * 系统状态码
 * 
 * 
 */
public class SunECMExceptionStatus {
	
	// 成功状态码
	public static final int SC_OK = 200; //操作成功
	/**
	 * 201 to 206 keep the numbers and names HTTP gives these success statuses, while 207 below
	 * carries an error meaning of its own.
	 */
	public static final int SC_CREATED = 201; //资源被创建
	public static final int SC_ACCEPTED = 202; //请求已接   处理正在进行
	public static final int SC_NON_AUTHORITATIVE_INFORMATION = 203; //元素的META信息不确定
	public static final int SC_NO_CONTENT = 204; //删除操作成功
	public static final int SC_RESET_CONTENT = 205; //重设文档视图
	public static final int SC_PARTIAL_CONTENT = 206; //局部请求
	public static final int HTTP_RESPONSE_ERROR = 207; //HTTP返回信息错误
	
	
	
	
	
	//服务端常用异常状态码
	public static final int SERVER_EXCEPTION=700;//服务端异常
	/**
	 * Server codes count up from 700, and the blank lines only group them; a new code should take
	 * an unused number in this range.
	 */
	public static final int CANNOT_FIND_CREATION_TIME=701;//没找到CREATION_TIME节点信息
	
	public static final int CREATE_FOLDER_ERROR=702;//创建父目录错误
	public static final int SERVER_UNSUPPORT_CONTENTMODEL=703;//服务器暂时不支持该业务模型
	public static final int RECEVIE_FILE_FAIL=704;//客户端文件传输到服务端失败
	public static final int SERVER_CONNECTION_FAIL=705;//到服务器的链接异常
	public static final int SESSION_EXCEPTION=706;//会话异常
	public static final int FILE_NOT_FOUND=707;//文件未发现异常
	public static final int DATABASE_OPER_FAIL=708;//数据库操作异常
	
	/**
	 * As static final int constants, these values are copied into calling classes at compile time,
	 * so changing one means rebuilding those classes as well.
	 */
	public static final int CONSOLE_CONFIG_FAIL=709;//console初始化错误异常
	public static final int CHECK_MD5_FAILURE=710;//文件上传md5校验失败
	public static final int MD5_NOT_EXIST=711;//文件上传md5不存在
	
	public static final int CANNOT_FIND_TABLE=712;//没找到TABLE节点信息
	public static final int CANNOT_FIND_TABLETIME=713;//没找到TABLETIME节点信息
	public static final int LOG4J_WRITE_ERROR=714;//日志文件写入失败
	public static final int URLENCODE_FAIL=715;//URLEncoder.enocode异常
	public static final int URLDECODE_FAIL=716;//URLDecoder.decode异常
	
	/**
	 * 717, 730 and 731 all concern refused access but differ in cause (a failed check, no login,
	 * or a missing right), so callers can tell them apart by number.
	 */
	public static final int PERMISSION_CHECK_ERROR=717;//权限校验未通过
	public static final int BATCHFILE_NOEXIST=718;//批次下的文件不存在
	public static final int ATTRIBUTE_NOT_LINKED=719;//属性未挂接对应模块
	public static final int IO_EXCEPTION=720;//IO异常
	public static final int NO_VOLUME_EXIST=721;//没有卷标号可用
	public static final int PARSING_ERROR=722;//解析错误
	public static final int CANNOT_FIND_HOST=723;//没有发现IP地址
	public static final int CHECK_NOT_EXIST=724;//检测项不存在
	public static final int DATA_TYPE_ERROR=725;//数据类型错误
	public static final int NOT_OWN_COLUMN=726;//没有表内字段
	public static final int FILE_REPEAT=727;//文件已经存在
	public static final int MODEL_TEMPLATE_ERROR=728;//模板不存在
	public static final int TOKEN_PARAMS_ERROR=729;//TOKEN参数错误
	public static final int USER_WITHOUT_LOGIN=730;//用户没有登录
	public static final int USER_WITHOUT_PERMISSION=731;//用户无此操作权限
	public static final int TOKEN_CHECK_ERROR=732;//TOKEN 校验错误
	public static final int BATCH_NOT_CHECKOUT=733;//批次未检出
	public static final int BATCH_WAS_CHECKOUT=734;//批次已检出
	public static final int ANNO_OPER_FAIL=735;//影像批注操作失败
	
	public static final int CLIENT_CONNECT_TO_SERVER_ERROR=736;//客户端连接服务器失败
	public static final int LATEST_ISNOT_EXIST=737;//最新版本号不存在
	public static final int FILEOBJ_OWNS_ONE=738;//检出单批次多文件错误
	public static final int NO_FILE_IN_BATCH=739;//提交时检查批次无文件
	
	public static final int NOT_ASSOCIATED=740;//转码节点未与服务器挂接
	public static final int NODE_IS_STOP=741;//节点已停用
	public static final int XML_UPLOAD_ERROR=742;//XML上传失败
	public static final int FILE_UPLOAD_ERROR=743;//文件上传失败
	public static final int DMSNAME_ERROR=744;//存储服务名错误
	public static final int UPDATE_WITHOUT_VERSION=745;//上载的更新文件不存在历史版本
	public static final int UPDATE_NO_SINGLE=746;//未单批次更新
	public static final int MIGRATION_PARAMS_ERROR=747;//迁移参数错误
	public static final int ALREADY_OFFLINE=748;//已经离线
	/**
	 * No constant takes 749, so the sequence jumps from 748 to 750 here.
	 */
	public static final int SPRING_GET_BEAN_FAIL=750;//spring获取bean失败异常
	public static final int WEBSERVICE_EXCEPTION=751;//webService服务异常
	public static final int SOCKET_READLINE_FAIL=752;//套接字读入错误异常
	public static final int MIGRATE_FAIL=753; //迁移文件夹失败
	public static final int MIGRATE_SERVER_ERROR=754; //迁移进程服务器状态不可用  
	/**
	 * 755 is the highest value defined, so a new error code would follow it or fill 749.
	 */
	public static final int FILEBEAN_OPTIONTYPE_ERROR=755;//添加文件时批次选项找不到
	
	
}
