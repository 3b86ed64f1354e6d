/*
 * Thin static wrappers over a caller-supplied log4j Logger, plus helpers that build current-time
 * stamps from Calendar fields and turn String[] map values into text for logging. The error
 * helpers build on each other: logException calls logExceptionInErrorLevel, which calls
 * logThrowable. So one failure is logged as the reason line, then the stack trace, then the
 * parameters, all at error level. No state is kept; each method uses only its arguments or the
 * current clock.
 */
package com.welbera.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Log4JUtil {
	public static void logExceptionInErrorLevel(Logger log, Exception e, String reason){
		log.error("----->"+ reason);
		logThrowable(log, e);
	}
	
	public static void logThrowable(Logger log, Exception e) {
		log.error("ERROR Stack", e);
	}

	public static void logDebug(Logger log, String debugMsg) {
		log.debug(debugMsg);
	}
	
	public static void logError(Logger log, String errorMsg) {
		log.error(errorMsg);
	}
	
	public static void logError(Logger log, String errorMsg, Exception e){
		log.error(errorMsg);
		logThrowable(log,e);
	}

	/**
	 * Parameters come after the stack trace and are rendered by the map's own toString.
	 */
	public static void logException(Logger log, Map map, Exception e, String reason){
		logExceptionInErrorLevel(log, e, reason);
		log.error("参数: " + map);
	}
	
	public static void logParameterInDebug(Logger log, Map map){
		if(log.isDebugEnabled()){
			log.debug(map);
		}	
	}

	/**  
	 * @Description:    时间工具
	 * @return: String  yyyyMMdd格式的当前日期
	 */  
	public static String getDateStr(){
		// All parts are read from one Calendar instance, so they describe the same instant. MONTH
		// counts from zero, hence the +1. Month and day are padded to two digits, so a month of 3
		// becomes 03 and a four-digit year gives eight characters.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		String y=cal.get(java.util.Calendar.YEAR)+"";
		String m=(cal.get(java.util.Calendar.MONTH)+1)+"";
		if(m.length()==1){
			m="0"+m;
		}
		String d=cal.get(java.util.Calendar.DAY_OF_MONTH)+"";
		if(d.length()==1){
			d="0"+d;
		}
		
		return y+m+d;
	}
	
	public static String getLendDateStr(){
		// Same padding, extended with HOUR_OF_DAY (0 to 23), minute and second, giving the
		// fourteen-character yyyyMMddHHmmss form.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		String y=cal.get(java.util.Calendar.YEAR)+"";
		String m=(cal.get(java.util.Calendar.MONTH)+1)+"";
		if(m.length()==1){
			m="0"+m;
		}
		String d=cal.get(java.util.Calendar.DAY_OF_MONTH)+"";
		if(d.length()==1){
			d="0"+d;
		}
		String h=cal.get(java.util.Calendar.HOUR_OF_DAY)+"";
		if(h.length()==1){
			h="0"+h;
		}
		String f=cal.get(java.util.Calendar.MINUTE)+"";
		if(f.length()==1){
			f="0"+f;
		}
		String s=cal.get(java.util.Calendar.SECOND)+"";
		if(s.length()==1){
			s="0"+s;
		}
		return y+m+d+h+f+s;
	
	}
	
	public static String getDateStrShort(){
		java.util.Calendar cal = java.util.Calendar.getInstance();
		String y=cal.get(java.util.Calendar.YEAR)+"";
		String m=(cal.get(java.util.Calendar.MONTH)+1)+"";
		if(m.length()==1){
			m="0"+m;
		}
		String d=cal.get(java.util.Calendar.DAY_OF_MONTH)+"";
		if(d.length()==1){
			d="0"+d;
		}
		
		return y+m+d;
	}
	/**  
	 * @Description:    把map里value为[Ljava.lang.String;的数组转换为字符串
	 * @return: Map  转换后的map
	 */  
	public static Map changeMap(Map map){
		// A new map is built and the input is left as it is. A value counts as a String array when
		// its default toString starts with the array class name. It then becomes bracketed text
		// joined by " ,", so a key mapped to {"x","y"} gets "[x ,y]"; other values are copied
		// unchanged. Every value must be non-null, because toString is called on it.
		Map parameters=new HashMap();
		Set keys=map.keySet();
		Iterator iterator=keys.iterator();
		while(iterator.hasNext()){
			String key=(String)iterator.next();
			String type=map.get(key).toString();
			if(type.startsWith("[Ljava.lang.String")){
				int len=((String[])map.get(key)).length;
				String[] s2=new String[len];
				StringBuffer sBuffer=new StringBuffer();
				sBuffer.append("[");
				for(int i=0;i<len;i++){
					s2[i]=((String[])map.get(key))[i];
					sBuffer.append(s2[i]);
					if(i<len-1)
					sBuffer.append(" ,");
				}
				sBuffer.append("]");
				parameters.put(key, sBuffer.toString());
			}else {
				parameters.put(key, map.get(key));
			}
		}
		return parameters;
	}

	public static void logInfo(Logger log, String infoMsg) {
		log.info(infoMsg);
	}

	public static void logWarning(Logger log, String warnMsg) {
		log.warn(warnMsg);
	}	
}
