package com.welbera.ws.internalapi;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * 内容服务的统一接入webservice接口
 */
@WebService(name = "SunEcmAccess", targetNamespace = "http://internalapi.ws.welbera.com/")
public interface SunEcmAccess {

	/**
	 * 接收客户端消息，返回服务端应答
	 */
	@WebMethod
	String receiveMsgFromClient(@WebParam(name = "msg") String msg);

	/**
	 * 接收客户端文件(FILENAME=..,FILESIZE=..,FILEPATH=..,CONTENTID = ..,FORMAT=..,FILE=Base64)
	 */
	@WebMethod
	String receiveFileFromClient(@WebParam(name = "fileMsg") String fileMsg);
}
