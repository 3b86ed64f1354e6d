/*
 * Stand-in for the ECM content server, used by the parts' tests. Not part of the product.
 */
package com.welbera.stub.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reading and writing the beans' XML as the clients' XStream writes it (names as the beans' fields).
 */
public final class Xml {

	private Xml() {
	}

	/** Parses one XML text; null if blank. */
	public static Element parse(String xml) throws DocumentException {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		Document doc = DocumentHelper.parseText(xml.trim());
		return doc.getRootElement();
	}

	/** Attribute value by its name; null if absent. */
	public static String attr(Element e, String name) {
		if (e == null) {
			return null;
		}
		for (Object o : e.attributes()) {
			Attribute a = (Attribute) o;
			if (a.getName().equals(name)) {
				return a.getValue();
			}
		}
		return null;
	}

	/** The first child element by its plain name; null if absent. */
	public static Element child(Element e, String name) {
		if (e == null) {
			return null;
		}
		for (Object o : e.elements()) {
			Element c = (Element) o;
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The child elements of the child element with that plain name (an empty list if absent). */
	public static List<Element> listOf(Element e, String name) {
		List<Element> out = new ArrayList<Element>();
		Element c = child(e, name);
		if (c != null) {
			for (Object o : c.elements()) {
				out.add((Element) o);
			}
		}
		return out;
	}

	/** Child elements of an element. */
	public static List<Element> children(Element e) {
		List<Element> out = new ArrayList<Element>();
		if (e != null) {
			for (Object o : e.elements()) {
				out.add((Element) o);
			}
		}
		return out;
	}

	/**
	 * Reads a string map in the custom converters' form (&lt;KEY&gt;&lt;string&gt;v&lt;/string&gt;&lt;/KEY&gt;)
	 * or XStream's default form (&lt;entry&gt;&lt;string&gt;k&lt;/string&gt;&lt;string&gt;v&lt;/string&gt;&lt;/entry&gt;).
	 */
	public static Map<String, String> readMap(Element mapEl) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (mapEl == null) {
			return map;
		}
		for (Element entry : children(mapEl)) {
			List<Element> kids = children(entry);
			if ("entry".equals(entry.getName()) && kids.size() == 2) {
				map.put(kids.get(0).getText(), kids.get(1).getText());
			} else if (kids.isEmpty()) {
				map.put(entry.getName(), entry.getText());
			} else {
				map.put(entry.getName(), kids.get(0).getText());
			}
		}
		return map;
	}

	/** A compact, one-line XML writer in the beans' shapes. */
	public static class Out {
		private final StringBuilder sb = new StringBuilder();
		private final Deque<String> open = new ArrayDeque<String>();
		private boolean tagOpen;

		private void closeTag() {
			if (tagOpen) {
				sb.append('>');
				tagOpen = false;
			}
		}

		public Out start(String n) {
			closeTag();
			sb.append('<').append(n);
			open.push(n);
			tagOpen = true;
			return this;
		}

		/** Writes the attribute unless the value is null. */
		public Out attr(String n, String value) {
			if (value != null) {
				sb.append(' ').append(n).append("=\"").append(escape(value)).append('"');
			}
			return this;
		}

		public Out text(String t) {
			closeTag();
			sb.append(escape(t));
			return this;
		}

		/** Appends XML written elsewhere (with the same name style). */
		public Out raw(String xml) {
			closeTag();
			sb.append(xml);
			return this;
		}

		public Out end() {
			String name = open.pop();
			if (tagOpen) {
				sb.append("/>");
				tagOpen = false;
			} else {
				sb.append("</").append(name).append('>');
			}
			return this;
		}

		/** A string map as the clients' custom converters write it. */
		public Out map(String n, Map<String, String> map) {
			if (map == null) {
				return this;
			}
			start(n);
			for (Map.Entry<String, String> e : map.entrySet()) {
				start(e.getKey());
				if (e.getValue() != null) {
					start("string").text(e.getValue()).end();
				}
				end();
			}
			return end();
		}

		@Override
		public String toString() {
			while (!open.isEmpty()) {
				end();
			}
			return sb.toString();
		}
	}

	/** XML escaping; line breaks become character references so the text stays on one line. */
	public static String escape(String s) {
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				b.append("&amp;");
				break;
			case '<':
				b.append("&lt;");
				break;
			case '>':
				b.append("&gt;");
				break;
			case '"':
				b.append("&quot;");
				break;
			case '\n':
				b.append("&#xa;");
				break;
			case '\r':
				b.append("&#xd;");
				break;
			default:
				b.append(c);
			}
		}
		return b.toString();
	}
}
