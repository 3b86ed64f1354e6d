/*
 * Converts maps for XStream. Writing emits one element per entry, named by its key, nesting inner
 * maps and putting any other value in as the text that XMLUtil.bean2XML returns. Reading builds a
 * HashMap whose values are AnnotationBean objects. It expects each key element to wrap one child
 * element holding the bean, so it moves down two levels per entry and back up two.
 */
package com.welbera.dmserver.bean.converter;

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

public class AnnoCustomConverter implements Converter {
	public void marshal(Object input, HierarchicalStreamWriter writer, MarshallingContext context) {
		map2xml(input,writer,context);
	}
	
	protected void map2xml(Object input, HierarchicalStreamWriter writer, MarshallingContext context){
		 Map<String, Object> map = (Map<String, Object>)input;
		  for(Iterator<Map.Entry<String,Object>> i = map.entrySet().iterator(); i.hasNext(); ) {
		   Map.Entry<String,Object> e = i.next();
		   
		   String key = e.getKey();
		   Object values = e.getValue();

		   // Keys must be Strings that can serve as element names; any other key fails where it
		   // is read as a String above.
		   writer.startNode(key);
		   // Nesting is decided by exact class checks here, so a value of another Map class, such
		   // as LinkedHashMap, goes to bean2XML instead of becoming nested elements.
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
		Map<String, AnnotationBean> map = new HashMap<String, AnnotationBean>();
		String key = "";
		AnnotationBean value = null;
		  // Entries come back in no fixed order, and if two children share a name the later one
		  // replaces the earlier; a node with no children gives an empty map.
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
	protected AnnotationBean convertAttributeBean(HierarchicalStreamReader reader, UnmarshallingContext context) {
		AnnotationBean result = new AnnotationBean();
		reader.moveDown();
		// The object XStream returns replaces the empty placeholder bean created above.
		result = (AnnotationBean)context.convertAnother(result, AnnotationBean.class);
		reader.moveUp();
		return result;
	}
	
	public boolean canConvert(Class type) {
		if(type.equals(Map.class) || type.equals(HashMap.class) || type.equals(LinkedMap.class)){//类型检测
			return true;
		}else{
			return false;
		}
	 }
}
