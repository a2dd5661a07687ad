/* Stand-in for the host platform: reads settings from properties files on the class path. */
package com.norvono.dirigible.gear.file.properties;

import java.io.InputStream;
import java.util.Properties;

public class Parameter {

	/**
	 * The value of key in the properties resource a/b/c; null when absent.
	 */
	public static String getStringItem(String a, String b, String c, String key) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = Parameter.class.getClassLoader().getResourceAsStream(a + "/" + b + "/" + c)) {
			if (in != null) {
				properties.load(in);
			}
		}
		return properties.getProperty(key);
	}
}
