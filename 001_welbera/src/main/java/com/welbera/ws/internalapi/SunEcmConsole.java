package com.welbera.ws.internalapi;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * 统一控制台webservice接口
 */
@WebService(name = "SunEcmConsole", targetNamespace = "http://internalapi.ws.welbera.com/")
public interface SunEcmConsole {

	/**
	 * 校验令牌校验值后为用户生成动态令牌
	 */
	@WebMethod
	String getToken(@WebParam(name = "tokenCheckValue") String tokenCheckValue,
			@WebParam(name = "userName") String userName,
			@WebParam(name = "operationCode") String operationCode);
}
