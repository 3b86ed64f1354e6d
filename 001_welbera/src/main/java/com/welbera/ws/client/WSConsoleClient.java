package com.welbera.ws.client;

import com.welbera.ws.internalapi.SunEcmConsole;

/**
 * 统一控制台webservice客户端
 */
public class WSConsoleClient {

	/**
	 * 获取指定地址的控制台服务代理
	 * @param url 服务地址
	 * @param timeout 连接及请求超时(毫秒)
	 */
	public SunEcmConsole getEcmConsoleClient(String url, long timeout) {
		return WSClientFactory.create(SunEcmConsole.class, url, timeout);
	}
}
