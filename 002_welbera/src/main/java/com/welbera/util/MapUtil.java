/*
 * Parses delimited key=value text and a nested list format into string maps. The two parseMap
 * overloads differ in their separator (comma or ampersand) and in whether a CLIENT_IP entry is
 * added. Both pass each value through SymbolChange.severSocketSymbolChange. parseDoubleList splits
 * head text from a list part; parseList breaks that part into elements, and parseString2Map turns
 * each element into a map. toString goes the other way for a flat map.
 */
package com.welbera.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtil {

	public static Map<String, String> parseMap(String mapString, String clientIp) {
		String[] content = mapString.split(",");
		Map<String, String> map = new HashMap<String, String>();
		String key = "";
		String value = "";
		for (int i = 0; i < content.length; i++) {
			// Only pieces whose '=' comes after the first character count: "a=1" is kept, while
			// "=1" and "abc" are skipped. The value is everything after the first '=', so "a=b=c"
			// gives a -> "b=c". A repeated key keeps its last value.
			if (content[i].indexOf("=") > 0) {
				key = content[i].substring(0, content[i].indexOf("=")).trim();
				value = content[i].substring(content[i].indexOf("=") + 1,
						content[i].length()).trim();
				value = SymbolChange.severSocketSymbolChange(value);
				
				map.put(key,value);
			}
		}
		// Put last, so CLIENT_IP overrides any CLIENT_IP key in mapString.
		map.put("CLIENT_IP", clientIp);
		return map;
	}

	public static Map<String, String> parseMap(String mapString) {
		String[] content = mapString.split("&");
		Map<String, String> map = new HashMap<String, String>();
		String key = "";
		String value = "";
		for (int i = 0; i < content.length; i++) {
			if (content[i].indexOf("=") > 0) {
				key = content[i].substring(0, content[i].indexOf("=")).trim();
				value = content[i].substring(content[i].indexOf("=") + 1,
						content[i].length()).trim();
				value = SymbolChange.severSocketSymbolChange(value);
				
				map.put(key,value);
			}
		}
		return map;
	}

	public static List parseDoubleList(String str) {
		List allList = new ArrayList();
		// The pattern matches "<<DOU>> [". Example: "[abc<<DOU>> [{k<<@@>>v}]" gives head "abc"
		// (the first character is dropped) and list part "{k<<@@>>v}]", which parseList turns into
		// [{k=v}]. Text without the marker leaves s with one element, and s[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] s = str.split("<<+DOU+>> \\[");
		allList.add(s[0].substring(1));
		allList.add(parseList(s[1]));
		return allList;
	}

	public static List<Map> parseList(String listStr) {
		List<Map> list = new ArrayList<Map>();
		Map<String,String> map = null;
		String str = "";
		
		
		// 每个元素形如 {k1<<@@>>v1<<DOU>>k2<<@@>>v2 ,元素之间以 }<<DOU>> 分隔
		String[] content = listStr.split("}<<DOU>>");
		for(int i = 0; i < content.length; i++){
			str = content[i];
			if(i + 1 == content.length){ //最后一个元素，还要去掉结尾的}
				// The last element must hold a '}' after its '{'. Otherwise lastIndexOf returns -1
				// and substring throws.
				str = str.substring(str.indexOf("{")+1, str.lastIndexOf("}"));
			}else{
				str = str.substring(str.indexOf("{")+1);
			}
			list.add(parseString2Map(str));
		}
		
		return list;
	}
	
	private static Map<String,String> parseString2Map(String string){
		Map<String,String> map = new HashMap<String,String>();
		String[] content = string.split("<<DOU>>");
		String[] values = null;
		String str = "";
		for(int i = 0; i < content.length; i++){
			str = content[i].trim();
			values = str.split("<<@@>>", -1);
			// A pair without "<<@@>>" is skipped and an empty value is kept; text after a second
			// marker is dropped.
			if (values.length > 1) {
				map.put(values[0], values[1]);
			}
		}
		return map;
	}
	
	/**
	 * 
	 * 将map转为去掉花括号的字符串,形如 k1=v1, k2=v2
	 * @param map
	 * @return
	 */
	public static String toString(Map<String,String> map){
		// Braces inside keys or values are removed too. Entries follow HashMap order, not
		// insertion order, and an empty map gives "".
		return map.toString().replace("{", "").replace("}", "");
	}
	
	public static void main(String[] args){
		String string = "F_BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4, OBJNAME=GROUP, FILENO=4-97BF1423-DDFC-DA2A-1B37-BB8A3649BCB2, BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4";
		String nullString = ""; 
		// The sample is comma-separated, but this overload splits on '&', so the whole string is
		// one piece and the map holds the single key F_BATCHID.
		Map<String,String> map = parseMap(string);
		System.out.println(toString(map).equals(""));
		System.out.println(toString(map).equals(string));
		
		List<Map<String,String>> maxVersion = new ArrayList<Map<String,String>>();
		maxVersion.add(new HashMap<String,String>());
		StringBuilder result = new StringBuilder();
		// Only non-empty maps are joined with ';', and the trailing ';' is cut off. Here the one
		// map is empty, so a blank line is printed.
		for(Map<String,String> map1 : maxVersion){
			if(map1.size() != 0){
				result.append(toString(map1)).append(";");
			}
		}
		if(result.length() == 0){
			System.out.println("");
		}else{
			System.out.println("==" + result.substring(0,result.length()-1));
		}
	}


}
