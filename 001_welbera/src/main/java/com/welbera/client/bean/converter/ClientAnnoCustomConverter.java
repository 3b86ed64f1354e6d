/*
 * Converts maps of annotation data to and from XStream's hierarchical XML. When writing, map2xml
 * emits one element per entry, named by its key. It recurses into nested maps and stores any other
 * value as the text returned by XMLUtil.bean2XML. When reading, populateMap takes each child
 * element's name as a key, and convertAttributeBean turns that element's single nested child into
 * an AnnotationBean through the unmarshalling context. canConvert decides both which objects
 * XStream hands to this converter and which values map2xml recurses into.
 */
package com.welbera.client.bean.converter;

import com.welbera.dmserver.bean.AnnotationBean;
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
 * 用于自定义标注转换器.
 * <p>
 * 处理以Map形式存放的标注数据，与XML互相转换
 */
public class ClientAnnoCustomConverter implements Converter {
	/**
	 * @param object 待转化为XML的对象
	 * @param writer
	 * @param context
	 */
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
			// Each value must be non-null, since getClass is called on it. A nested Map is written
			// as child elements of this key's element rather than as text.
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
		// A HashMap is used, so element order is not kept, and a repeated element name keeps only
		// the last value read.
		Map<String,AnnotationBean> map=new HashMap<String,AnnotationBean>();
		String key="";
		AnnotationBean value=null;
		while(reader.hasMoreChildren()){
			reader.moveDown();
			key=reader.getNodeName();
			value=convertAttributeBean(reader, context);
			reader.moveUp();
			map.put(key, value);
		}
		return map;
	}
	protected AnnotationBean convertAttributeBean(HierarchicalStreamReader reader,UnmarshallingContext context){
		AnnotationBean result=new AnnotationBean();
		// The entry element must wrap exactly one child element, which is converted as
		// AnnotationBean.
		reader.moveDown();
		result=(AnnotationBean)context.convertAnother(result, AnnotationBean.class);
		reader.moveUp();
		return result;
	}
	public boolean canConvert(Class clazz){
		// Only an exact class match counts: a TreeMap or LinkedHashMap returns false, so it is
		// neither handled here nor recursed into by map2xml.
		if(clazz.equals(Map.class)||clazz.equals(HashMap.class)||clazz.equals(LinkedMap.class)){
			return true;
		}
		return false;
	}
}
