/*
 * Fetches named beans through ServiceLocator. Each accessor calls ServiceLocator.getInstance()
 * before the static getServiceClass lookup, then casts to the expected type, so a bean of another
 * type under that id fails with ClassCastException.
 */
package com.welbera.util;

import com.welbera.dmserver.singleton.ServiceLocator;
import com.welbera.dmserver.store.SunECMStore;
import com.welbera.dmserver.trans.socket.handler.SocketServerListen;

import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;

/**
 * 根据Bean Id获取Spring bean的工具类
 */
public class SpringUtil {	
	
	/**
	 * 获取序列生成器Bean
	 */
	public static DataFieldMaxValueIncrementer getSequence(String name){
		ServiceLocator.getInstance();
		return (DataFieldMaxValueIncrementer)ServiceLocator.getServiceClass(name);
	}
	
	/**
	 * Returns the bean uncast; the caller picks the type.
	 */
	public static Object getSpringBean(String name){
		ServiceLocator.getInstance();
		return ServiceLocator.getServiceClass(name);
	}
	public static SocketServerListen getSocketServerListen(){
		ServiceLocator.getInstance();			
		return (SocketServerListen)ServiceLocator.getServiceClass("socketServerListen");
	}
	public static SunECMStore getSunECMStore(){
		ServiceLocator.getInstance();			
		return (SunECMStore)ServiceLocator.getServiceClass("sunECMStore");
	}
}
