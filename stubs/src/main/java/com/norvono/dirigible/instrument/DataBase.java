/* Stand-in for the host platform: database helpers. */
package com.norvono.dirigible.instrument;

import java.util.UUID;

public class DataBase {

	/**
	 * A new unique code: a random UUID without dashes.
	 */
	public static String generateUnicode() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
