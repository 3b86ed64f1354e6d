/*
 * Parses flat message text into maps. One form is key=value lists split on commas or ampersands.
 * The other is a record list whose records sit in braces, with pairs separated by "<<DOU>>" and
 * each key separated from its value by "<<@@>>". parseDoubleList passes its second part to
 * parseList, which passes each record to parseString2Map.
 */
package com.welbera.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtil {
	
	/**
	 * A piece is kept only when "=" follows at least one character, and it is split at the first
	 * "=", so "a=b=c" gives key a and value "b=c". Values cannot hold commas, because the comma
	 * split happens first. Later duplicates overwrite earlier ones, and CLIENT_IP is put last, so
	 * it replaces any parsed CLIENT_IP.
	 */
	public static Map<String,String> parseMap(String mapString, String clientIp){
		String[] content=mapString.split(",");
		Map<String,String> map=new HashMap<String,String>();
		String key="";
		String value="";
		for(int i=0;i<content.length;i++){
			if(content[i].indexOf("=")>0){
				key = content[i].substring(0, content[i].indexOf("=")).trim();
				value = content[i].substring(content[i].indexOf("=") + 1,
						content[i].length()).trim();
				value = SymbolChange.severSocketSymbolChange(value);
				map.put(key, value);
			}
		}
		map.put("CLIENT_IP", clientIp);
		return map;
	}
	
	/**
	 * Same parsing, with "&" as the separator and no client IP entry.
	 */
	public static Map<String,String> parseMap(String mapString){
		String[] content=mapString.split("&");
		Map<String,String> map=new HashMap<String,String>();
		String key="";
		String value="";
		for(int i=0;i<content.length;i++){
			if(content[i].indexOf("=")>0){
				key = content[i].substring(0, content[i].indexOf("=")).trim();
				value = content[i].substring(content[i].indexOf("=") + 1,
						content[i].length()).trim();
				value = SymbolChange.severSocketSymbolChange(value);
				map.put(key, value);
			}
		}
		return map;
	}
	
	public static List parseDoubleList(String str){
		List allList = new ArrayList();
		// The regex needs two or more "<", then "DO" and one or more "U", then ">> [". Without
		// such a separator s[1] throws ArrayIndexOutOfBoundsException. substring(1) drops the
		// first character of the leading part.
		String[] s = str.split("<<+DOU+>> " + "\\[");

		allList.add(s[0].substring(1));
		allList.add(parseList(s[1]));

		return allList;
	}
	
	public static List<Map> parseList(String listStr){
		List<Map> list = new ArrayList<Map>();
		Map<String,String> map = null;
		String str = "";
		
		String[] content=listStr.split("}<<DOU>>");
		for (int i = 0; i < content.length; i++) {
			str = content[i];
			// Splitting on "}<<DOU>>" strips the closing brace of every record but the last, so
			// only the last is cut at its final "}". For example, "{a<<@@>>1}<<DOU>>{b<<@@>>2}]"
			// yields "a<<@@>>1" and "b<<@@>>2".
			if((i+1) == content.length){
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
		// Pairs are separated by "<<DOU>>", and key and value by "<<@@>>". An empty value is kept,
		// and a pair without "<<@@>>" is skipped.
		String[] content = string.split("<<DOU>>");
		String[] values = null;
		String str = "";
		for (int i = 0; i < content.length; i++) {
			str = content[i].trim();
			// Segments after the second are dropped, so "k<<@@>>a<<@@>>b" maps k to "a".
			values = str.split("<<@@>>", -1);
			if (values.length > 1) {
				map.put(values[0],values[1]);
			}
		}
		return map;
	}
	
	public static void main(String[] args) {
		String string = "F_BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4, OBJNAME=GROUP, FILENO=4-97BF1423-DDFC-DA2A-1B37-BB8A3649BCB2, BATCHID=20110617F34B65C0-5793-B5F1-181B-C9DE794CFA80-4";
		System.out.println(parseMap(string, "111111"));
	}
	
}
