/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The unified access webservice (SOAP, document/literal wrapped), with the names the clients'
 * interface com.welbera.ws.internalapi.SunEcmAccess declares.
 */
@WebService(name = "SunEcmAccess", targetNamespace = "http://internalapi.ws.welbera.com/",
		serviceName = "SunEcmAccessService", portName = "SunEcmAccessPort")
public class AccessService {

	private final MessageHandler handler;

	public AccessService(MessageHandler handler) {
		this.handler = handler;
	}

	/** A message of the protocol (without the "0002<<::>>" prefix); returns the reply. */
	@WebMethod
	public String receiveMsgFromClient(@WebParam(name = "msg") String msg) {
		return handler.handle(msg);
	}

	/** A file: "FILENAME=..,FILESIZE=..,FILEPATH=..,CONTENTID = <id>,FORMAT=..,FILE=<Base64>". */
	@WebMethod
	public String receiveFileFromClient(@WebParam(name = "fileMsg") String fileMsg) {
		if (fileMsg == null) {
			return "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + "no file message";
		}
		int at = fileMsg.indexOf(",FILE=");
		if (at < 0) {
			return "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + "no FILE= field";
		}
		Map<String, String> h = MessageHandler.fileFields(fileMsg.substring(0, at));
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(fileMsg.substring(at + 6).trim());
		} catch (IllegalArgumentException e) {
			return "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + "FILE is not Base64";
		}
		String size = h.get("FILESIZE");
		if (size != null && size.trim().length() > 0 && Long.parseLong(size.trim()) != data.length) {
			return "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + "FILESIZE " + size.trim() + " but " + data.length
					+ " bytes came";
		}
		String reason = handler.storeFile(h, h.containsKey("MODEL_NAME"), new ByteArrayInputStream(data), data.length);
		return reason == null ? MessageHandler.OK + MessageHandler.SEP + "SUCCESS"
				: "0002" + MessageHandler.SEP + "FAIL" + MessageHandler.SEP + MessageHandler.clean(reason);
	}
}
