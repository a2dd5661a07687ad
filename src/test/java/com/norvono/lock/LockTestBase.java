/*
 * Gives the test classes a fixture load, a runner and two helpers: one expects a refusal message
 * and one reads a row's END_DATE directly from the lock database.
 */
package com.norvono.lock;

import com.norvono.dirigible.Host;
import com.norvono.dirigible.hold.db.DBSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;

/**
 * Loads the fixture into the tests' in-memory database and calls the module's classes through the runner, as the
 * host calls them.
 */
public abstract class LockTestBase {

	/**
	 * Runs once per test class; classes that end rows call it again before each test.
	 */
	@BeforeClass
	public static void load() throws Exception {
		Host.run("src/test/resources/lock-test.sql");
	}

	protected static Object run(String... args) throws Exception {
		return Host.run(args);
	}

	/**
	 * The AssertionError from fail is not an Exception, so it escapes the catch and fails the test
	 * when nothing is refused.
	 */
	protected static void assertRefused(String message, String... args) {
		try {
			Host.run(args);
			fail("not refused: " + String.join(" ", args));
		} catch (Exception e) {
			assertEquals(message, e.getMessage());
		}
	}

	/**
	 * Returns 0 for a row in force. A missing record makes getLong throw, because next is not
	 * checked.
	 */
	protected static long endDate(String resource, String recordCode) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try (PreparedStatement statement = DBSource.getInstance().getConnection(connections, "norvono.spruce.lock", resource, null)
				.prepareStatement("SELECT END_DATE FROM " + resource + " WHERE RECORD_CODE = ?")) {
			statement.setString(1, recordCode);
			ResultSet resultSet = statement.executeQuery();
			resultSet.next();
			return resultSet.getLong(1);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}
}
