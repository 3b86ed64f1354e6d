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
     * @param token
     * @return
     * @throws Exception
     */
    String logout(String token)  throws Exception;

    /**
     * 上传
     *
     * @param clientbean
     * @param rootPath
     * @return
     * @throws Exception
     */
    String upload(ClientBatchBean clientbean, String rootPath)  throws Exception;

    /**
     * 修改
     *
     * @param clientbean
     * @param rootPath
     * @param appendFiles
     * @return
     * @throws Exception
     */
    String update(ClientBatchBean clientbean, String rootPath, boolean appendFiles)  throws Exception;

    /**
     * 删除
     *
     * @param clientBatchBean
     * @param rootPath
     * @return
     * @throws Exception
     */
    String delete(ClientBatchBean clientBatchBean, String rootPath)  throws Exception;

    /**
     * 检入
     *
     * @param clientbean
     * @param rootPath
     * @return
     * @throws Exception
     */
    String checkIn(ClientBatchBean clientbean, String rootPath)  throws Exception;

    /**
     * 检出
     * 
     * @param clientbean
     * @param rootPath
     * @return
     * @throws Exception
     */
    String checkOut(ClientBatchBean clientbean, String rootPath)  throws Exception;

    /**
     * 查询批次
     *
     * @param clientbean
     * @param rootPath
     * @return
     * @throws Exception
     */
    String queryBatch(ClientBatchBean clientbean, String rootPath)  throws Exception;

    /**
     * 客户端按条件查询接口
     *
     * @param heightQuery
     * @param rootPath
     * @return
     * @throws Exception
     */
    String heightQuery(ClientHeightQuery heightQuery, String rootPath)  throws Exception;
    /**
     * 操作标注信息
     *
     * @param clientBatchBean
     * @param rootPath
     */
    String operAnnotation(ClientBatchBean clientBatchBean, String rootPath)  throws Exception;
    /**
     * 查询批注信息
     * @param clientBatchBean
     * @param rootPath
     * @return
     */
    String queryAnnotation(ClientBatchBean clientBatchBean, String rootPath)  throws Exception;

    /**
     * 客户端获取模型相关(权限)
     *
     * @param userName
     * @param modelCode
     * @return
     * @throws Exception
     */
    String getPermissions_Client(String userName, String modelCode)  throws Exception;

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
     * @param user  用户名
     * @param password   密码
     * @param modelCode  模型号
     * @param check_token   token验证码
     * @return
     * @throws Exception
     */
    String getToken(String user, String password, String modelCode,String check_token) throws Exception ;


    /**
     * Unlike the other batch operations, this one takes the server-side MigrateBatchBean rather
     * than a ClientBatchBean. rootPath plays the same role as in upload and update.
     */
    String immedMigrate(MigrateBatchBean migrateBatchBean, String rootPath)throws Exception ;

    /**
     * 按机构code（操作员id）和模型号获取节点信息
     *
     * @param checkInstCode  操作员id
     * @param modelCode   模型号
     */
    public String queryNodeInfoByGroupIdAndInsNo(String checkInstCode, String modelCode) throws Exception ;

    /**
     * 按组查询内容服务
     * @param checkInstCode
     * @param orderNumber
     */
    public String inquireDMByGroup(String checkInstCode, String orderNumber) throws Exception ;
}
