/*
 * Holds one Spring ApplicationContext in a static field; getApplicationContext returns null until
 * setApplicationContext has been called.
 */
package cn.net.mibevo.yd.common.utils;

import org.springframework.context.ApplicationContext;

public class SpringContextTool {

	static ApplicationContext applicationContext = null;

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static void setApplicationContext(ApplicationContext applicationContext) {
		SpringContextTool.applicationContext = applicationContext;
	}

}
