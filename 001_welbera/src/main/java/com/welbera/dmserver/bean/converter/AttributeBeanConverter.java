/*
 * Maps between a Map and nested XML for XStream. Marshalling writes each entry as an element named
 * by its key, recursing into inner maps and setting any other value as the text from
 * XMLUtil.bean2XML. Unmarshalling rebuilds a HashMap of AttributeBean values. Each entry element
 * must wrap a single child that holds the bean: populateMap enters the entry, convertAttributeBean
 * enters that child, and each leaves the reader where it found it.
 */
package com.welbera.dmserver.bean.converter;

import com.welbera.dmserver.bean.AttributeBean;
import com.welbera.ws.utils.XMLUtil;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.LinkedMap;

public class AttributeBeanConverter implements Converter {
	public void marshal(Object input, HierarchicalStreamWriter writer, MarshallingContext context) {
		map2xml(input,writer,context);
	}
	
	protected void map2xml(Object input, HierarchicalStreamWriter writer, MarshallingContext context){
		 Map<String, Object> map = (Map<String, Object>)input;
		  for(Iterator<Map.Entry<String,Object>> i = map.entrySet().iterator(); i.hasNext(); ) {
		   Map.Entry<String,Object> e = i.next();
		   
		   String key = e.getKey();
		   Object values = e.getValue();

		   // The element is opened before the value is examined and closed after either branch, so
		   // every key yields exactly one element, even when its value is an empty inner map.
		   writer.startNode(key);
		   if (canConvert(values.getClass())) {
			   map2xml(values,writer,context);
		   } else {
			   // 这里是自定义xml node转换的关键  必须要用 writer.setValue
			   writer.setValue(XMLUtil.bean2XML(values)); 
		   }
		   writer.endNode();
		  }
	 }

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {  
		return populateMap(reader,context);
	}
	protected Object populateMap(HierarchicalStreamReader reader, UnmarshallingContext context){
		Map<String, AttributeBean> map = new HashMap<String, AttributeBean>();
		String key = "";
		AttributeBean value = null;
		  while(reader.hasMoreChildren()) {
			   reader.moveDown();	
			   // 得到 key 因为是 string 直接转换一下就可以了
			   key = reader.getNodeName();
			   // 子节点内容通过 context.convertAnother 转换为对象
			   value = convertAttributeBean(reader,context);
			   reader.moveUp();
			   map.put(key, value);
		  }
		 return map; 
	}
	protected AttributeBean convertAttributeBean(HierarchicalStreamReader reader, UnmarshallingContext context) {
		AttributeBean result = new AttributeBean();
		reader.moveDown();
		result = (AttributeBean)context.convertAnother(result, AttributeBean.class);
		reader.moveUp();
		return result;
	}
	
	/**
	 * When the converter is registered with XStream, this check also decides which types it takes
	 * over: only these three exact classes, so a TreeMap, for one, is left to other converters.
	 */
	public boolean canConvert(Class type) {
		if(type.equals(Map.class) || type.equals(HashMap.class) || type.equals(LinkedMap.class)){//类型检测
			return true;
		}else{
			return false;
		}
	 }
}
