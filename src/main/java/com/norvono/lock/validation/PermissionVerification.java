/*
 * Delegates each record permission check directly to LockBasis.isPermit, passing every argument
 * through unchanged and returning its answer.
 */
package com.norvono.lock.validation;

import com.norvono.dirigible.bridge.PermissionValidator;
import com.norvono.lock.LockBasis;

/**
 * This program verify record access permission of account.
 *
 */
public class PermissionVerification implements PermissionValidator {

	@Override
	public boolean validate(String buddleId, String catalogId, String account, String resource,
			String recordCode, String operation) throws Exception {
		return LockBasis.isPermit(buddleId, catalogId, account, resource, recordCode, operation);
	}
}
