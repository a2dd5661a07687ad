/* Stand-in for the host platform: the validator of the operations allowed on a record. */
package com.norvono.dirigible.bridge;

import java.util.Map;

public interface SecrecyValidator {

	public int validate(String buddleId, String catalogId, String account, String resource, Map<String, Object> parameters,
			Object[] record, int organizationCodeFieldIndex) throws Exception;
}
