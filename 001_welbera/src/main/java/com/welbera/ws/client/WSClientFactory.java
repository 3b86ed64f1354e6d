/*
 * Builds a JAX-WS proxy from the interface's @WebService namespace and simple name: the service
 * QName is name+"Service", the port is name+"Port", and the WSDL is read from url?wsdl. The
 * endpoint is then set to url, and the JAX-WS RI connect and request timeouts are set to timeout.
 */
package com.welbera.ws.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

/**
 * 按服务接口和地址(取其WSDL)创建JAX-WS代理，并设置超时
 */
class WSClientFactory {

	static <T> T create(Class<T> serviceInterface, String url, long timeout) {
		// The interface must carry @WebService, otherwise getAnnotation returns null here.
		String namespace = serviceInterface.getAnnotation(WebService.class).targetNamespace();
		String name = serviceInterface.getSimpleName();
		Service service;
		try {
			service = Service.create(new URL(url + "?wsdl"), new QName(namespace, name + "Service"));
		} catch (MalformedURLException e) {
			throw new WebServiceException("webservice地址错误:" + url, e);
		}
		T port = service.getPort(new QName(namespace, name + "Port"), serviceInterface);
		Map<String, Object> context = ((BindingProvider) port).getRequestContext();
		// Requests go to url itself, not to the address written in the WSDL.
		context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
		context.put("com.sun.xml.ws.connect.timeout", (int) timeout);
		context.put("com.sun.xml.ws.request.timeout", (int) timeout);
		return port;
	}
}
