/*
 * Checks whether an account matches the secret setting of a record by handing record fields and
 * the owner list to LockBasis, with the connection map closed in every case.
 */
package com.norvono.lock.validation;

import com.norvono.dirigible.bridge.SecretValidator;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.lock.LockBasis;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This program verify record access permission of account.
 *
 */
public class SecretVerification implements SecretValidator {

	@Override
	public boolean validate(String resource, Map<String, Object> parameters, String account, List<String> owners,
			Object[] record) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			// The record needs at least nine fields; columns 7, 8 and 5 are passed as text, so a
			// null field arrives as the string null.
			return LockBasis.isMatchSecret(account, String.valueOf(record[7]) 
					, String.valueOf(record[8]), owners, String.valueOf(record[5]), connections);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}
}
