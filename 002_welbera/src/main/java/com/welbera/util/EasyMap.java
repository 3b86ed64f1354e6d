/*
 * Builds a raw HashMap fluently: create starts a builder, put adds an entry and returns the
 * builder for chaining, map returns the live map, and the static map makes a one-entry map.
 */
package com.welbera.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单的map构建工具
 * 
 */
public class EasyMap {
	private Map m = new HashMap();
	
	public static Map map(Object key, Object value){
		return create().put(key, value).map();		
	}
	
	public static EasyMap create(){
		return new EasyMap();		
	}
	
	public EasyMap put(Object key, Object value){
		m.put(key, value);
		return this;
	}

	public Map map(){
		return m;
	}
}
