/*
 * Reads and writes maps of strings as XML through XStream. Writing follows the same path as the
 * annotation converter: each entry becomes an element named by its key, nested maps recurse, and
 * other values become the text from XMLUtil.bean2XML. Reading builds a HashMap from each child
 * element's name and the String converted from that element's one nested child, so order is lost
 * and a repeated name keeps the last value.
 */
package com.welbera.client.bean.converter;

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

/**
 * 用于字符串型Map的自定义转换器
 */
public class ClientStringCustomConverter implements Converter{
	public void marshal(Object object,HierarchicalStreamWriter writer,MarshallingContext context){
		map2xml(object, writer, context);
	}
	/**
	 * 对于标注格式型客户化数据.转化为xml
	 * @param object
	 * @param writer
	 * @param context
	 */
	protected void map2xml(Object object,HierarchicalStreamWriter writer,MarshallingContext context){
		Map map=(Map)object;
		Iterator<Map.Entry<String,Object>> iterator=map.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<String,Object> entry=iterator.next();
			String key=entry.getKey();
			Object obj=entry.getValue();
			writer.startNode(key);
			if(canConvert(obj.getClass())){
				map2xml(obj, writer, context);
			}else{
				writer.setValue(XMLUtil.bean2XML(obj));
			}
			writer.endNode();
		}
	}
	
	
	public Object unmarshal(HierarchicalStreamReader reader,UnmarshallingContext context){
		return this.populateMap(reader, context);
	}
	protected Object populateMap(HierarchicalStreamReader reader,UnmarshallingContext context){
		Map<String,String> map=new HashMap<String,String>();
		String key="";
		String value=null;
		while(reader.hasMoreChildren()){
			reader.moveDown();
			key=reader.getNodeName();
			value=convertAttributeBean(reader, context);
			reader.moveUp();
			map.put(key, value);
		}
		return map;
	}
	protected String convertAttributeBean(HierarchicalStreamReader reader,UnmarshallingContext context){
		String result=new String();
		// Moves into the entry's single nested element. The moveUp after the conversion returns
		// the reader to the entry element, so populateMap's own moveUp lands back at the map
		// level.
		reader.moveDown();
		result=(String)context.convertAnother(result, String.class);
		reader.moveUp();
		return result;
	}
	public boolean canConvert(Class clazz){
		if(clazz.equals(Map.class)||clazz.equals(HashMap.class)||clazz.equals(LinkedMap.class)){
			return true;
		}
		return false;
	}
}
