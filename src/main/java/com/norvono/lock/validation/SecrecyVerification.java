/*
 * Computes an integer secrecy level of a record for an account, using one connection map that the
 * LockBasis helpers share and that is closed whatever the outcome.
 */
package com.norvono.lock.validation;

import com.norvono.dirigible.bridge.SecrecyValidator;
import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.lock.LockBasis;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This program verify whether the record has the access permission of operation.
 *
 */
public class SecrecyVerification implements SecrecyValidator {

	@Override
	public int validate(String buddleId, String catalogId, String account, String resource, Map<String, Object> parameters,
			Object[] record, int organizationCodeFieldIndex) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			// 7 is the default, and it is also the result for the configured manager or a
			// level-one manager.
			int result = 7;
			if (Parameter.getStringItem("systematism", "conf", "parameter.properties", "MANAGER").equals(account) 
					|| LockBasis.isLevelOneManager(account, connections)) {
				result = 7;
			} else {
				// LockBasis.getSecrecy runs only when both ids are non-empty, the catalog id has a
				// dot after its first character, and the field index is above zero; otherwise 7 is
				// returned.
				if (buddleId != null && buddleId.length() > 0 && catalogId != null && catalogId.length() > 0
						&& catalogId.indexOf(".") > 0) {
					if (organizationCodeFieldIndex > 0) {
						result = LockBasis.getSecrecy(buddleId, catalogId, account, resource, record,
								organizationCodeFieldIndex, connections);
					}
				}
			}

			return result;
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}
}
