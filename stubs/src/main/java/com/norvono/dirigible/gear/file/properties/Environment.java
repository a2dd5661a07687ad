/* Stand-in for the host platform: where the application lives. */
package com.norvono.dirigible.gear.file.properties;

import java.io.File;

public class Environment {

	/**
	 * The system property application.home, else the folder "application" of the working directory.
	 */
	public static String getApplicationHome() {
		return System.getProperty("application.home", new File("application").getAbsolutePath());
	}
}
