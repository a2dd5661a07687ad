/* Stand-in for the host platform: searches a resource through DBSource. */
package com.norvono.dirigible.module;

import com.norvono.dirigible.hold.db.DBSource;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class DBScheduler {

	private static final DBScheduler instance = new DBScheduler();

	public static DBScheduler getInstance() {
		return instance;
	}

	public Object[] search(String identifier, String resource, String order, String condition,
			Map<String, List<Connection>> connections, Map<String, Object> variants) throws Exception {
		return DBSource.getInstance().search(null, null, null, identifier,
				DBSource.getInstance().getConnection(connections, identifier, resource, null), resource, resource,
				order, condition, 0, 0, false, variants);
	}
}
