package com.welbera.client.conn;

/**
 * 传输连接：socket、http、webservice的统一接口
 */
public interface TransConn {

	/**
	 * 发送消息
	 */
	void sendMsg(String msg) throws Exception;

	/**
	 * 接收应答
	 */
	String receiveMsg() throws Exception;

	/**
	 * 发送文件
	 * @param transType 文件报文头(或连接类型)
	 */
	boolean sendFileData(String filePath, String contentID, String transType) throws Exception;

	/**
	 * 关闭连接
	 */
	void destroy() throws Exception;
}
