/*
 * Stamps the caller's IP onto XML request text as a CLIENT_IP attribute of the root element. The
 * map form reads the XML entry, runs the string form on it and stores the result back.
 */
package com.welbera.util;

import java.util.Map;

import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TokenUtil {
	private static Logger log = Logger.getLogger(TokenUtil.class);

	/**
	 * 在xml字符串里增加客户端ip参数，如果字符串不合法直接返回原字符串(用于上传和下载记录日志)
	 */
	public static String addClientIp(String xml, String clientIp)
			throws DocumentException {
		// Only text naming BatchBean or BatchDownBean is parsed; anything else comes back
		// unchanged. A null xml throws NullPointerException here.
		if (!xml.contains("BatchBean") && !xml.contains("BatchDownBean")) {
			log.warn("May be a bad xml :" + xml);
			return xml;
		}
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Parsing still goes ahead when a feature cannot be set.
			log.warn("Disable external entities failed", e);
		}
		Document d = reader.read(new CharSequenceInputStream(xml, "utf-8"));
		d.getRootElement().addAttribute("CLIENT_IP", clientIp);
		// Only the root element is serialized, so any XML declaration is not part of the result.
		return d.getRootElement().asXML();
	}

	public static void addClientIp(Map<String, String> map, String clientIp) {
		String xml = map.get("XML");
		if (xml != null) {
			try {
				String newXml = TokenUtil.addClientIp(xml, clientIp);
				map.put("XML", newXml);
			} catch (DocumentException e) {
				// On a parse failure the XML entry keeps its old value.
				log.warn("Add clientIp to xml get a exception", e);
			}
		}
	}
}
