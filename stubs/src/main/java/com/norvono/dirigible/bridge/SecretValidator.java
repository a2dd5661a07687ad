/* Stand-in for the host platform: the validator of an account's access to a record's secret level. */
package com.norvono.dirigible.bridge;

import java.util.List;
import java.util.Map;

public interface SecretValidator {

	public boolean validate(String resource, Map<String, Object> parameters, String account, List<String> owners,
			Object[] record) throws Exception;
}
