/* Stand-in for the host platform: text conversion. */
package com.norvono.dirigible.gear.datatype.converter;

public class Unicode {

	/**
	 * Turns the \\uXXXX escapes of the text into characters; null stays null.
	 */
	public static String loadConvert(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
				builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				builder.append(text.charAt(i));
			}
		}
		return builder.toString();
	}
}
