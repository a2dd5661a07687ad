/* Stand-in for the host platform: the validator called at log-on. */
package com.norvono.dirigible.bridge;

import java.util.Map;

public interface LogonValidator {

	public Map<String, Object> validate(Map<String, Object> parameters, String account, String password, String nonce,
			String created, String token) throws Exception;
}
