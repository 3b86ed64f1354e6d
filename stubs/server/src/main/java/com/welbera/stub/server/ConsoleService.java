/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The console webservice, with the names the clients' interface
 * com.welbera.ws.internalapi.SunEcmConsole declares.
 */
@WebService(name = "SunEcmConsole", targetNamespace = "http://internalapi.ws.welbera.com/",
		serviceName = "SunEcmConsoleService", portName = "SunEcmConsolePort")
public class ConsoleService {

	private final MessageHandler handler;

	public ConsoleService(MessageHandler handler) {
		this.handler = handler;
	}

	/** A dynamic token when the user's token check value matches; "FAIL<<::>><reason>" otherwise. */
	@WebMethod
	public String getToken(@WebParam(name = "tokenCheckValue") String tokenCheckValue,
			@WebParam(name = "userName") String userName,
			@WebParam(name = "operationCode") String operationCode) {
		return handler.consoleToken(tokenCheckValue, userName, operationCode);
	}
}
