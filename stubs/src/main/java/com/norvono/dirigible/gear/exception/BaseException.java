/* Stand-in for the host platform: an exception whose message is the key of its text. */
package com.norvono.dirigible.gear.exception;

public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseException(String account, String key) {
		super(key);
	}
}
