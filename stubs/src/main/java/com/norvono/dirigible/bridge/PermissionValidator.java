/* Stand-in for the host platform: the validator of an account's permission on a catalog. */
package com.norvono.dirigible.bridge;

public interface PermissionValidator {

	public boolean validate(String buddleId, String catalogId, String account, String resource,
			String recordCode, String operation) throws Exception;
}
