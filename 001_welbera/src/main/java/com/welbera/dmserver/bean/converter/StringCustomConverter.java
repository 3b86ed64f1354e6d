/*
 * Writes maps to XML elements for XStream and reads them back as a HashMap of String to String. On
 * writing, a null value becomes an empty string, so its element holds whatever XMLUtil.bean2XML
 * gives for "". Inner maps of the four accepted classes become nested elements. On reading, the
 * first child of each entry element is converted to a String and stored under the entry's name.
 */
package com.welbera.dmserver.bean.converter;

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
import org.apache.commons.collections.map.ListOrderedMap;

public class StringCustomConverter implements Converter {
	public void marshal(Object input, HierarchicalStreamWriter writer, MarshallingContext context) {
		map2xml(input,writer,context);
	}
	
	protected void map2xml(Object input, HierarchicalStreamWriter writer, MarshallingContext context){
		Map<String, Object> map = (Map<String, Object>)input;
		  for(Iterator<Map.Entry<String,Object>> i = map.entrySet().iterator(); i.hasNext(); ) {
		   Map.Entry<String,Object> e = i.next();
		   
		   String key = e.getKey();
		   Object values = e.getValue();

		   writer.startNode(key);
		   // Replacing null before the getClass call below keeps an entry that has no value as an
		   // element in the output.
		   if(values == null)
			   values = "";
		   if (canConvert(values.getClass())) {
			   map2xml(values,writer,context);
		   } else {
			   writer.setValue(XMLUtil.bean2XML(values)); 
		   }
		   writer.endNode();
		  }
	 }

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {  
		return populateMap(reader,context);
	}
	protected Object populateMap(HierarchicalStreamReader reader, UnmarshallingContext context){
		Map<String, String> map = new HashMap<String, String>();
		String key = "";
		String value = null;
		  while(reader.hasMoreChildren()) {
			   reader.moveDown();	
			   key = reader.getNodeName();
			   value = convertAttributeBean(reader,context);
			   reader.moveUp();
			   map.put(key, value);
		  }
		 return map; 
	}
	protected String convertAttributeBean(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String result = new String();
		reader.moveDown();
		result = (String)context.convertAnother(result, String.class);
		reader.moveUp();
		return result;
	}
	
	/**
	 * ListOrderedMap is accepted here along with the other three classes; since it keeps insertion
	 * order, its entries are written in that order.
	 */
	public boolean canConvert(Class type) {
		if(type.equals(Map.class) || type.equals(HashMap.class) 
				|| type.equals(LinkedMap.class)|| type.equals(ListOrderedMap.class)){//类型检测
			return true;
		}else{
			return false;
		}
	 }
}
