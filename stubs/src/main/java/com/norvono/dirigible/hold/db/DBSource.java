/* Stand-in for the host platform: every database identifier is the one H2 database of the stand-in's settings. */
package com.norvono.dirigible.hold.db;

import com.norvono.dirigible.gear.file.properties.Parameter;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.h2.tools.RunScript;

public class DBSource {

	private static final DBSource instance = new DBSource();

	private boolean prepared = false;

	public static DBSource getInstance() {
		return instance;
	}

	/**
	 * Opens a connection, auto-commit off, or reuses the one kept in the map under the identifier. The first
	 * connection creates the module's and the host's tables.
	 */
	public synchronized Connection getConnection(Map<String, List<Connection>> connections, String identifier,
			String resource, Map<String, Object> variants) throws Exception {
		if (connections.containsKey(identifier)) {
			return connections.get(identifier).get(0);
		}
		Connection connection = DriverManager.getConnection(Parameter.getStringItem("dirigible", "conf", "host.properties", "URL"));
		connection.setAutoCommit(false);
		if (!prepared) {
			for (String script : new String[] {"lock.sql", "compass.sql"}) {
				try (Reader reader = new InputStreamReader(DBSource.class.getClassLoader().getResourceAsStream(script), StandardCharsets.UTF_8)) {
					RunScript.execute(connection, reader);
				}
			}
			connection.commit();
			prepared = true;
		}
		List<Connection> list = new ArrayList<Connection>();
		list.add(connection);
		connections.put(identifier, list);
		return connection;
	}

	public void commitConnections(Map<String, List<Connection>> connections) throws SQLException {
		for (List<Connection> list : connections.values()) {
			for (Connection connection : list) {
				connection.commit();
			}
		}
	}

	public void closeConnections(Map<String, List<Connection>> connections) throws SQLException {
		for (List<Connection> list : connections.values()) {
			for (Connection connection : list) {
				connection.close();
			}
		}
		connections.clear();
	}

	/**
	 * SELECT * FROM view [WHERE condition] [ORDER BY order], paged when count > 0: new Object[]{rows}, each row
	 * every column in table order.
	 */
	public Object[] search(String account, String secret, String secrecy, String identifier, Connection connection,
			String resource, String view, String order, String condition, int start, int count, boolean flag,
			Map<String, Object> variants) throws SQLException {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(view);
		if (condition != null && condition.length() > 0) {
			sql.append(" WHERE ").append(condition);
		}
		if (order != null && order.length() > 0) {
			sql.append(" ORDER BY ").append(order);
		}
		if (count > 0) {
			sql.append(" LIMIT ? OFFSET ?");
		}
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
			if (count > 0) {
				statement.setInt(1, count);
				statement.setInt(2, start);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				while (resultSet.next()) {
					Object[] row = new Object[resultSet.getMetaData().getColumnCount()];
					for (int i = 0; i < row.length; i++) {
						row[i] = resultSet.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		}
		return new Object[] {rows};
	}
}
