package com.welbera.ws.client;

import java.util.Map;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

/**
 * 按服务接口和地址创建JAX-WS代理，并设置超时
 */
class WSClientFactory {

	static <T> T create(Class<T> serviceInterface, String url, long timeout) {
		String namespace = serviceInterface.getAnnotation(WebService.class).targetNamespace();
		String name = serviceInterface.getSimpleName();
		Service service = Service.create(new QName(namespace, name + "Service"));
		QName portName = new QName(namespace, name + "Port");
		service.addPort(portName, javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_BINDING, url);
		T port = service.getPort(portName, serviceInterface);
		Map<String, Object> context = ((BindingProvider) port).getRequestContext();
		context.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
		context.put("com.sun.xml.ws.connect.timeout", (int) timeout);
		context.put("com.sun.xml.ws.request.timeout", (int) timeout);
		return port;
	}
}
