package com.welbera.ws.client;

import com.welbera.ws.internalapi.SunEcmAccess;

/**
 * 统一接入webservice客户端
 */
public class WSAccessClient {

	/**
	 * 获取指定地址的接入服务代理
	 * @param url 服务地址
	 * @param timeout 连接及请求超时(毫秒)
	 */
	public SunEcmAccess getAccessClient(String url, long timeout) {
		return WSClientFactory.create(SunEcmAccess.class, url, timeout);
	}
}
