/*
 * Builds a Spring context from every matching classpath file on the first getInstance and looks
 * beans up by name.
 */
package com.welbera.dmserver.singleton;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Spring服务定位器：加载类路径下的applicationContext*.xml
 */
public class ServiceLocator {

	private static ServiceLocator instance;

	private static ApplicationContext context;

	private ServiceLocator() {
		context = new ClassPathXmlApplicationContext("classpath*:applicationContext*.xml");
	}

	public static synchronized ServiceLocator getInstance() {
		if (instance == null) {
			instance = new ServiceLocator();
		}
		return instance;
	}

	/**
	 * 按bean名称取Spring bean
	 */
	public static Object getServiceClass(String name) {
		// getServiceClass is static, but context is set only by the constructor, so getInstance
		// must have been called first; until then context is null.
		return context.getBean(name);
	}
}
