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
	 * @param groupId
	 * @param insNo
	 * @return 
	 * @throws Exception 
	 */
	String inquireDMByGroup(String groupId, String insNo) throws Exception;
	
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
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String logout(String token) throws Exception;
	
	/**
	 * 上传批次
	 * @param batchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String upload(ClientBatchBean batchBean, String token) throws Exception;
	
	/**
	 * 更新批次
	 * @param batchBean
	 * @param token
	 * @param ossFlag //是否基于对象存储修改 true 是 false否
	 * @return
	 * @throws Exception
	 */
	String update(ClientBatchBean batchBean,  String token, boolean ossFlag) throws Exception;
	
	/**
	 * 删除批次
	 * @param batchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String delete(ClientBatchBean batchBean, String token) throws Exception;
	
	/**
	 * 批次签出
	 * @param batchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String checkOut(ClientBatchBean batchBean, String token) throws Exception;
	
	/**
	 * 批次签入
	 * @param batchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String checkIn(ClientBatchBean batchBean, String token) throws Exception;
	
	/**
	 * 批次查询
	 * @param batchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String queryBatch(ClientBatchBean batchBean, String token) throws Exception;
	
	/**
	 * 生成令牌
	 * @param userId
	 * @param appId
	 * @param appKey
	 * @param role
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String createToken(String userId, String appId, String appKey, String role, String token) throws Exception;
	
	/**
	 * 获取应用信息
	 * @param appId
	 * @return
	 * @throws Exception
	 */
	String getAppInfo(String appId) throws Exception;
	
	/**
	 * 获取后台服务地址
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String getLeganPerm(String token) throws Exception;
	
	/**
	 * 高拍仪批次查询
	 * @param query
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String heightQuery(ClientHeightQuery query, String token) throws Exception;
	
	/**
	 * @Description 批注文件上传
	 * @param clientBatchBean
	 * @param token
	 * @return
	 */
	String operAnnotation(ClientBatchBean clientBatchBean, String token) throws Exception;
	
	/**
	 * 查询批次批注文件请求
	 * @param clientBatchBean
	 * @param token
	 * @return
	 * @throws Exception
	 */
	String queryAnnotation(ClientBatchBean clientBatchBean, String token) throws Exception;
	
	/**
	 * Takes the content ID of one batch along with the token.
	 */
	String getPermissions_Client(String token,String contentID) throws Exception;
	
	String getContentServerInfo_Client() throws Exception;
	
	String getAllModelMsg_Client() throws Exception;
	
	/**
	 * Takes several model names in one call as an array.
	 */
	String getModelTemplate_Client(String[] modelNames) throws Exception;
	
	/**
	 * Unlike createToken, this takes user and application names and no appKey or role.
	 */
	String getToken(String userId, String userName, String appId, String appName) throws Exception;
	
	/**
	 * Takes the same parameters as inquireDMByGroup, a group ID and a serial number.
	 */
	String queryNodeInfoByGroupIdAndInsNo(String groupId, String insNo) throws Exception;
	
	/**
	 * 接口：立即迁移
	 * @param migrateBatchBean 迁移批次对象
	 * @param token           用户令牌
	 * @return
	 * @throws Exception
	 */
	String immedMigrate(MigrateBatchBean migrateBatchBean, String token) throws Exception;
	
}
