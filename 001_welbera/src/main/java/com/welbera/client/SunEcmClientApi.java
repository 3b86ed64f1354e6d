package com.welbera.client;

import com.welbera.client.bean.ClientBatchBean;
import com.welbera.client.bean.ClientHeightQuery;
import com.welbera.dmserver.bean.MigrateBatchBean;

/**
 * ClientApi_Inf:api接口
 *
 */
public interface SunEcmClientApi {

	/**
	 * 登陆 login
	 *
	 * @param user
	 * @param password
	 * @return
	 * @throws Exception
	 */
	String login(String user, String password)  throws Exception;

    /**
     * 登出 logout
     *
     * @param userName
     * @return
     * @throws Exception
     */
    String logout(String userName)  throws Exception;

    /**
     * 上传
     *
     * @param clientbean
     * @param dmsName
     * @return
     * @throws Exception
     */
    String upload(ClientBatchBean clientbean, String dmsName)  throws Exception;

    /**
     * 修改
     *
     * @param clientbean
     * @param dmsName
     * @param isAutoCheck
     * @return
     * @throws Exception
     */
    String update(ClientBatchBean clientbean, String dmsName, boolean isAutoCheck)  throws Exception;

    /**
     * 删除
     *
     * @param clientBatchBean
     * @param dmsName
     * @return
     * @throws Exception
     */
    String delete(ClientBatchBean clientBatchBean, String dmsName)  throws Exception;

    /**
     * 检入
     *
     * @param clientbean
     * @param dmsName
     * @return
     * @throws Exception
     */
    String checkIn(ClientBatchBean clientbean, String dmsName)  throws Exception;

    /**
     * 检出
     * 
     * @param clientbean
     * @param dmsName
     * @return
     * @throws Exception
     */
    String checkOut(ClientBatchBean clientbean, String dmsName)  throws Exception;

    /**
     * 查询批次
     *
     * @param clientbean
     * @param dmsName
     * @return
     * @throws Exception
     */
    String queryBatch(ClientBatchBean clientbean, String dmsName)  throws Exception;

    /**
     * 客户端按条件查询接口
     *
     * @param heightQuery
     * @param dmsName
     * @return
     * @throws Exception
     */
    String heightQuery(ClientHeightQuery heightQuery, String dmsName)  throws Exception;
    /**
     * 操作标注信息
     *
     * @param clientBatchBean
     * @param dmsName
     */
    String operAnnotation(ClientBatchBean clientBatchBean, String dmsName)  throws Exception;
    /**
     * 查询批注信息
     * @param clientBatchBean
     * @param dmsName
     * @return
     */
    String queryAnnotation(ClientBatchBean clientBatchBean, String dmsName)  throws Exception;

    /**
     * 客户端获取模型相关(权限)
     *
     * @param userName
     * @param passWord
     * @return
     * @throws Exception
     */
    String getPermissions_Client(String userName, String passWord)  throws Exception;

    /**
     * 客户端获取存储服务器相关信息
     *
     * @return
     * @throws Exception
     */
    String getContentServerInfo_Client()  throws Exception;

    /**
     * 获取模型相关
     *
     * @return
     * @throws Exception
     */
    String getAllModelMsg_Client()  throws Exception;

    
    /**
     * Takes several model codes in one call. Like every operation in this interface, it returns
     * the server reply as a String and declares a plain Exception, so callers must inspect the
     * text to tell success from failure.
     */
    String getModelTemplate_Client(String[] modelCodes)  throws Exception;

    /**
     * 客户端获取token模式
     * @param ipAddress
     * @param tokenCheckValue   token验证码
     * @param userName  用户名
     * @param operationCode
     * @return
     * @throws Exception
     */
    String getToken(String ipAddress, String tokenCheckValue, String userName,String operationCode) throws Exception ;


    /**
     * Unlike the other batch operations, this one takes the server-side MigrateBatchBean rather
     * than a ClientBatchBean. dmsName plays the same role as in upload and update.
     */
    String immedMigrate(MigrateBatchBean migrateBatchBean, String dmsName)throws Exception ;

    /**
     * 按机构code（操作员id）和模型号获取节点信息
     *
     * @param itemType   模型号
     * @param insNo  机构code
     */
    public String queryNodeInfoByGroupIdAndInsNo(String itemType, String insNo) throws Exception ;

    /**
     * 按组查询内容服务
     * @param userName
     * @param groupName
     */
    public String inquireDMByGroup(String userName, String groupName) throws Exception ;
}
