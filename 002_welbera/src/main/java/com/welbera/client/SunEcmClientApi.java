package com.welbera.client;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.ecm.server.bean.MigrateBatchBean;

/**
 * Client operations on batches, tokens and model information. Every method returns its result as a
 * String and may throw any Exception, so callers must handle checked failures.
 */
public interface SunEcmClientApi {
	
	/**
	 * 根据组ID和流水号获取域信息 返回节点IP及端口号
	 * @param userName
	 * @param groupName
	 * @return 
	 * @throws Exception 
	 */
	String inquireDMByGroup(String userName, String groupName) throws Exception;
	
	/**
	 * 用户登录
	 * @param userName
	 * @param password
	 * @return
	 * @throws Exception
	 */
	String login(String userName, String password) throws Exception;
	
	/**
	 * 用户登出
	 * @param userName
	 * @return
	 * @throws Exception
	 */
	String logout(String userName) throws Exception;
	
	/**
	 * 上传批次
	 * @param batchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String upload(ClientBatchBean batchBean, String dmsName) throws Exception;
	
	/**
	 * 更新批次
	 * @param batchBean
	 * @param dmsName
	 * @param isAutoCheck
	 * @return
	 * @throws Exception
	 */
	String update(ClientBatchBean batchBean,  String dmsName, boolean isAutoCheck) throws Exception;
	
	/**
	 * 删除批次
	 * @param batchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String delete(ClientBatchBean batchBean, String dmsName) throws Exception;
	
	/**
	 * 批次签出
	 * @param batchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String checkOut(ClientBatchBean batchBean, String dmsName) throws Exception;
	
	/**
	 * 批次签入
	 * @param batchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String checkIn(ClientBatchBean batchBean, String dmsName) throws Exception;
	
	/**
	 * 批次查询
	 * @param batchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String queryBatch(ClientBatchBean batchBean, String dmsName) throws Exception;
	
	/**
	 * 生成令牌
	 * @param username
	 * @param password
	 * @param organ_no
	 * @param legalNo
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	String createToken(String username, String password, String organ_no, String legalNo, String appId) throws Exception;
	
	/**
	 * 获取应用信息
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String getAppInfo(String token) throws Exception;
	
	/**
	 * 获取后台服务地址
	 * @param leganNo
	 * @return
	 * @throws Exception
	 */
	String getLeganPerm(String leganNo) throws Exception;
	
	/**
	 * 高拍仪批次查询
	 * @param query
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String heightQuery(ClientHeightQuery query, String dmsName) throws Exception;
	
	/**
	 * @Description 批注文件上传
	 * @param clientBatchBean
	 * @param dmsName
	 * @return
	 */
	String operAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception;
	
	/**
	 * 查询批次批注文件请求
	 * @param clientBatchBean
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName) throws Exception;
	
	/**
	 * Takes the user's name and password.
	 */
	String getPermissions_Client(String userName,String passWord) throws Exception;
	
	String getContentServerInfo_Client() throws Exception;
	
	String getAllModelMsg_Client() throws Exception;
	
	/**
	 * Takes several model codes in one call as an array.
	 */
	String getModelTemplate_Client(String[] modelCodes) throws Exception;
	
	/**
	 * Unlike createToken, this asks the console service at ipAddress for the token.
	 */
	String getToken(String ipAddress, String tokenCheckValue, String userName, String operationCode) throws Exception;
	
	/**
	 * Takes the model code and the serial number.
	 */
	String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception;
	
	/**
	 * 接口：立即迁移
	 * @param migrateBatchBean 迁移批次对象
	 * @param dmsName
	 * @return
	 * @throws Exception
	 */
	String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName) throws Exception;
	
}
