/*
 * Converts beans to single-line xml and back, using one cached XStream per bean class. bean2XML
 * marshals through NestedXmlWriter. A bean2XML call made during another marshal, such as from a
 * converter, registers its result by identity in a thread-local set, and the writer emits those
 * strings unescaped while escaping all other text. A per-thread depth counter clears the set when
 * the outermost call ends. xml2list and resource2list read list documents into lists.
 */
package com.welbera.ws.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.io.IOUtils;

/**
 * bean与xml互转工具：XStream按bean的注解转换，输出为不带xml声明的单行文本（报文在socket上为一行）。
 * 自定义Map转换器把值自身的xml(bean2XML(value))写入节点：这样的嵌套xml按标签写出，普通文本仍转义。
 */
public class XMLUtil {

	/** 当前线程在转换过程中由嵌套的bean2XML产生的xml，按引用识别 */
	private static final ThreadLocal<Map<String, Boolean>> NESTED = new ThreadLocal<Map<String, Boolean>>() {
		// Identity, not equality: only the very String returned by a nested call is written raw,
		// so equal text from elsewhere is still escaped.
		protected Map<String, Boolean> initialValue() {
			return new IdentityHashMap<String, Boolean>();
		}
	};
	/**
	 * A one-element array serves as a mutable per-thread counter of bean2XML nesting.
	 */
	private static final ThreadLocal<int[]> DEPTH = new ThreadLocal<int[]>() {
		protected int[] initialValue() {
			return new int[1];
		}
	};

	/** 字段名原样作为xml名称(下划线不转义) */
	private static final XmlFriendlyNameCoder NAME_CODER = new XmlFriendlyNameCoder("_-", "_");

	/** 按bean类型缓存的XStream(配置完成后可多线程共用) */
	private static final ConcurrentMap<Class<?>, XStream> XSTREAMS = new ConcurrentHashMap<Class<?>, XStream>();

	private static XStream xstreamFor(Class<?> clazz) {
		XStream xstream = XSTREAMS.get(clazz);
		// Two threads may both build one. putIfAbsent keeps the first, and the other thread uses
		// its own identically configured copy for this call.
		if (xstream == null) {
			xstream = newXStream(clazz);
			XSTREAMS.putIfAbsent(clazz, xstream);
		}
		return xstream;
	}

	private static XStream newXStream(Class<?> clazz) {
		XStream xstream = new XStream(new XppDriver(NAME_CODER));
		// Permits types in com.welbera and its subpackages for deserialization.
		xstream.allowTypesByWildcard(new String[] { "com.welbera.**" });
		// Applies the alias, attribute and converter annotations of clazz to this instance, which
		// is why the cache is keyed by class.
		xstream.processAnnotations(clazz);
		// 文件流字段(如ClientFileBean.DOCFLOW)不写入xml：JDK 9+上XStream无法反射InputStream
		xstream.registerConverter(new AbstractSingleValueConverter() {
			public boolean canConvert(Class type) {
				// Matches every InputStream subtype; fromString returning null means such a field
				// reads back as null.
				return type != null && InputStream.class.isAssignableFrom(type);
			}

			public Object fromString(String str) {
				return null;
			}

			public String toString(Object obj) {
				return null;
			}
		});
		return xstream;
	}

	/**
	 * bean转为单行xml
	 */
	public static String bean2XML(Object bean) {
		int[] depth = DEPTH.get();
		// Incremented before marshalling, so a converter's inner call sees a depth above 1.
		depth[0]++;
		try {
			StringWriter out = new StringWriter();
			xstreamFor(bean.getClass()).marshal(bean, new NestedXmlWriter(out));
			String xml = out.toString();
			// Only inner results are registered; the outermost result is returned as a plain
			// string.
			if (depth[0] > 1) {
				NESTED.get().put(xml, Boolean.TRUE);
			}
			return xml;
		} finally {
			// Decrementing in finally restores the depth even when marshalling throws. Clearing at
			// zero drops the registered strings after each outermost call, so the set does not
			// grow across calls.
			if (--depth[0] == 0) {
				NESTED.get().clear();
			}
		}
	}

	/**
	 * xml转为bean
	 */
	public static Object xml2Bean(String xml, Class<?> clazz) {
		// The xml's root element must match an alias known to the XStream configured for clazz.
		XStream xstream = xstreamFor(clazz);
		return xstream.fromXML(xml);
	}

	/**
	 * &lt;list&gt;包含的多个bean转为列表；空报文得到空列表
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> xml2list(String xml, Class<T> clazz) {
		// Null, empty or whitespace-only input returns a new, mutable empty list.
		if (xml == null || xml.trim().length() == 0) {
			return new ArrayList<T>();
		}
		// XStream把<list>读作ArrayList
		return (List<T>) xstreamFor(clazz).fromXML(xml);
	}

	/**
	 * 类路径下的xml文件(&lt;list&gt;)转为列表；无此文件时得到空列表
	 */
	public static <T> List<T> resource2list(String resource, Class<T> clazz) {
		// Resolved by the class loader, so the name takes no leading slash.
		InputStream in = XMLUtil.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			return new ArrayList<T>();
		}
		try {
			// Read as UTF-8; the stream is closed quietly in finally, on success or failure.
			return xml2list(IOUtils.toString(in, "UTF-8"), clazz);
		} catch (IOException e) {
			throw new IllegalStateException("读取" + resource + "失败", e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * 单行输出；由嵌套的bean2XML产生的xml原样写出，其他文本转义
	 */
	private static class NestedXmlWriter extends CompactWriter {
		NestedXmlWriter(Writer out) {
			super(out, NAME_CODER);
		}

		protected void writeText(QuickWriter writer, String text) {
			// Example: inner bean xml returned by bean2XML is written as tags, while "a & b" is
			// written as "a &amp; b".
			if (NESTED.get().containsKey(text)) {
				writer.write(text);
			} else {
				super.writeText(writer, text);
			}
		}
	}
}
