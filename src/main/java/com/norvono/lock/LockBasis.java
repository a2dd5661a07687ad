package com.norvono.lock;

import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.DataBase;
import com.norvono.lock.entity.Organization;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared logic of the lock module: the structure an account belongs to, permissions, secret levels and trees.
 *
 */
public class LockBasis {

	private final static String IDENTIFIER = "norvono.spruce.lock";

	/**
	 * The in-force permission rows (OWNER_TYPE, OWNER_CODE, BUDDLE_ID, CATALOG_ID, OPERATION) kept for each account.
	 */
	private final static Map<String, List<Object[]>> permissions = Collections.synchronizedMap(new HashMap<String, List<Object[]>>());

	private final static String ORGANIZATION_PARENT = "SELECT RECORD_CODE, PARENT_CODE, TYPE FROM CD_ORGANIZATION WHERE RECORD_CODE = ? AND END_DATE = 0";
	private final static String CLASSIFIED_PARENT = "SELECT CLASSIFIED_ID, PARENT_CODE FROM CD_CLASSIFIED WHERE CLASSIFIED_ID = ? AND END_DATE = 0";
	/**
	 * The in-force children of a code, or the top rows where the second parameter is true.
	 */
	private final static String CHILDREN = " WHERE END_DATE = 0 AND (PARENT_CODE = ? OR (? AND COALESCE(PARENT_CODE, '') IN ('', '0', '-1'))) ORDER BY SORT_NUMBER";
	private final static String STAFFER_END = "UPDATE CD_STAFFER SET END_DATE = ? WHERE DUTY_CODE = ? AND END_DATE = 0";

	/**
	 * The codes as an SQL list, 'a','b'; empty for none.
	 */
	public static String getSqlExpression(List<String> codes) {
		StringBuilder expression = new StringBuilder();
		if (codes != null) {
			for (String code : codes) {
				expression.append(expression.length() > 0 ? "," : "").append("'").append(code.replace("'", "''")).append("'");
			}
		}
		return expression.toString();
	}

	public static String getPersonCodeOfAccount(String account, Map<String, List<Connection>> connections) throws Exception {
		return getFirstCode(connections, "SELECT PERSON_CODE FROM CD_LOGON_ACCOUNT WHERE ACCOUNT_NAME = ? AND END_DATE = 0", account);
	}

	public static String getPersonNameByAccountName(Map<String, List<Connection>> connections, String accountName) throws Exception {
		String personName = getFirstCode(connections, "SELECT P.PERSON_NAME FROM CD_LOGON_ACCOUNT A JOIN CD_PERSON P ON P.RECORD_CODE = A.PERSON_CODE"
				+ " WHERE A.ACCOUNT_NAME = ? AND A.END_DATE = 0", accountName);
		return personName == null ? new String() : personName;
	}

	public static List<String> getDutyCodesOfAccount(String personCode, Map<String, List<Connection>> connections) throws Exception {
		return getCodes(connections, "SELECT DUTY_CODE FROM CD_STAFFER WHERE PERSON_CODE = ? AND END_DATE = 0 ORDER BY SORT_NUMBER", personCode);
	}

	/**
	 * The duties' full names, joined by ",".
	 */
	public static String getDutyNamesOfAccount(String dutyCodesExpression) throws Exception {
		return getNames("CD_DUTY", dutyCodesExpression);
	}

	/**
	 * The organizations' (or departments') full names, joined by ",".
	 */
	public static String getOrganizationNamesOfAccount(String organizationCodesExpression) throws Exception {
		return getNames("CD_ORGANIZATION", organizationCodesExpression);
	}

	public static String getDepartmentCodeOfDuty(String dutyCode, Map<String, List<Connection>> connections) throws Exception {
		return getFirstCode(connections, "SELECT DEPARTMENT_CODE FROM CD_DUTY WHERE RECORD_CODE = ?", dutyCode);
	}

	public static List<String> getDepartmentCodesOfAccount(String personCode, List<String> dutyCodes,
			Map<String, List<Connection>> connections) throws Exception {
		List<String> departmentCodes = new ArrayList<String>();
		for (String dutyCode : dutyCodes) {
			addNew(departmentCodes, Arrays.asList(getDepartmentCodeOfDuty(dutyCode, connections)));
		}
		return departmentCodes;
	}

	/**
	 * Walking PARENT_CODE up from the department, the first organization.
	 */
	public static String getOrganizationCodeOfDepartment(String departmentCode, Map<String, List<Connection>> connections) throws Exception {
		List<String> organizationCodes = getCodesOfChain(departmentCode, Organization.TYPE_ORGANIZATION, connections);
		return organizationCodes.isEmpty() ? null : organizationCodes.get(0);
	}

	public static List<String> getOrganizationCodesOfAccount(String personCode, List<String> dutyCodes,
			Map<String, List<Connection>> connections) throws Exception {
		List<String> organizationCodes = new ArrayList<String>();
		for (String departmentCode : getDepartmentCodesOfAccount(personCode, dutyCodes, connections)) {
			addNew(organizationCodes, Arrays.asList(getOrganizationCodeOfDepartment(departmentCode, connections)));
		}
		return organizationCodes;
	}

	/**
	 * The department and its parent departments.
	 */
	public static List<String> getDepartmentCodesOfDepartment(String departmentCode, Map<String, List<Connection>> connections) throws Exception {
		return getCodesOfChain(departmentCode, Organization.TYPE_DEPARTMENT, connections);
	}

	/**
	 * The organization and its parent organizations.
	 */
	public static List<String> getOrganizationCodesOfOrganization(String organizationCode, Map<String, List<Connection>> connections) throws Exception {
		return getCodesOfChain(organizationCode, Organization.TYPE_ORGANIZATION, connections);
	}

	/**
	 * The account's departments with their parents; only those in the organization when one is given.
	 */
	public static List<String> getDepartmentParentCodesOfAccount(String account, String personCode, String organizationRecordCode,
			Map<String, List<Connection>> connections) throws Exception {
		List<String> departmentCodes = new ArrayList<String>();
		for (String departmentCode : getDepartmentCodesOfAccount(personCode, getDutyCodesOfAccount(personCode, connections), connections)) {
			if (isNone(organizationRecordCode) || organizationRecordCode.equals(getOrganizationCodeOfDepartment(departmentCode, connections))) {
				addNew(departmentCodes, getDepartmentCodesOfDepartment(departmentCode, connections));
			}
		}
		return departmentCodes;
	}

	/**
	 * The account's organizations with their parents; only that organization when one is given.
	 */
	public static List<String> getOrganizationParentCodesOfAccount(String account, String personCode, String organizationRecordCode,
			Map<String, List<Connection>> connections) throws Exception {
		List<String> organizationCodes = new ArrayList<String>();
		for (String organizationCode : getOrganizationCodesOfAccount(personCode, getDutyCodesOfAccount(personCode, connections), connections)) {
			if (isNone(organizationRecordCode) || organizationRecordCode.equals(organizationCode)) {
				addNew(organizationCodes, getOrganizationCodesOfOrganization(organizationCode, connections));
			}
		}
		return organizationCodes;
	}

	/**
	 * Nested nodes: the children of ORGANIZATION_RECORD_CODE when given, else the top rows for the managers, else
	 * the account's organizations; each with its children.
	 */
	public static String getOrganizationTree(String account, Map<String, Object> parameters, Map<String, Object> variants) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			String organizationRecordCode = (String) parameters.get("ORGANIZATION_RECORD_CODE");
			if (!isNone(organizationRecordCode) || isManager(account, connections)) {
				return getOrganizationNodes(organizationRecordCode, connections);
			}
			String personCode = getPersonCodeOfAccount(account, connections);
			String expression = getSqlExpression(getOrganizationCodesOfAccount(personCode, getDutyCodesOfAccount(personCode, connections), connections));
			return expression.length() == 0 ? new String() : getOrganizationNodes(execute(connections,
					"SELECT RECORD_CODE, TYPE, FULL_NAME FROM CD_ORGANIZATION WHERE RECORD_CODE IN (" + expression + ") ORDER BY SORT_NUMBER"), connections);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * The levels under classifiedId (the top levels for "null") and their children, appended to content.
	 */
	public static String getClassifiedTree(String identifier, String account, String classifiedId, String content) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			return getClassifiedNodes(DBSource.getInstance().getConnection(connections, identifier, "CD_CLASSIFIED", null), classifiedId, content);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * Whether the account is of TYPE 'manager'.
	 */
	public static boolean isLevelOneManager(String account, Map<String, List<Connection>> connections) throws Exception {
		return "manager".equals(getFirstCode(connections, "SELECT TYPE FROM CD_LOGON_ACCOUNT WHERE ACCOUNT_NAME = ? AND END_DATE = 0", account));
	}

	/**
	 * Keeps the in-force permission rows owned by the account, its duties, departments or organizations.
	 */
	public static void checkinAccountPermissionSetting(String account, Map<String, List<Connection>> connections) throws Exception {
		String personCode = getPersonCodeOfAccount(account, connections);
		List<String> dutyCodes = getDutyCodesOfAccount(personCode, connections);
		Map<Object, List<String>> owners = new HashMap<Object, List<String>>();
		owners.put("account", Arrays.asList(account));
		owners.put("duty", dutyCodes);
		owners.put("department", getDepartmentCodesOfAccount(personCode, dutyCodes, connections));
		owners.put("organization", getOrganizationCodesOfAccount(personCode, dutyCodes, connections));
		List<Object[]> settings = new ArrayList<Object[]>();
		for (Object[] row : execute(connections, "SELECT OWNER_TYPE, OWNER_CODE, BUDDLE_ID, CATALOG_ID, OPERATION FROM CD_PERMISSION_CONTROL WHERE END_DATE = 0")) {
			if (owners.getOrDefault(row[0], Collections.emptyList()).contains(row[1])) {
				settings.add(row);
			}
		}
		permissions.put(account, settings);
	}

	/**
	 * True for the managers, else whether a kept row of the account has the buddle and catalog and lists the operation.
	 */
	public static boolean isPermit(String buddle, String catalog, String account, String resource, String recordCode,
			String operation) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			return isManager(account, connections) || getOperations(buddle, catalog, account, connections).contains(operation);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * 0 unless the record's organization or one of its parents is the account's; then 1, 2 and 4 for search, modify
	 * and remove as permitted. The caller has already let the managers through.
	 */
	public static int getSecrecy(String buddle, String catalog, String account, String resource, Object[] record, int index,
			Map<String, List<Connection>> connections) throws Exception {
		String personCode = getPersonCodeOfAccount(account, connections);
		List<String> organizationCodes = getOrganizationCodesOfAccount(personCode, getDutyCodesOfAccount(personCode, connections), connections);
		for (Object[] row : getParentChain(ORGANIZATION_PARENT, String.valueOf(record[index]), connections)) {
			if (organizationCodes.contains(row[0])) {
				List<String> operations = getOperations(buddle, catalog, account, connections);
				return (operations.contains("search") ? 1 : 0) + (operations.contains("modify") ? 2 : 0)
						+ (operations.contains("remove") ? 4 : 0);
			}
		}
		return 0;
	}

	/**
	 * True for the creator, an owner or an unclassified record; else whether a duty of the account has the record's
	 * level or one above it, and the record's organization is empty or the account's.
	 */
	public static boolean isMatchSecret(String account, String classifiedId, String organizationCode, List<String> owners,
			String creator, Map<String, List<Connection>> connections) throws Exception {
		if (creator.equals(account) || (owners != null && owners.contains(account)) || isNone(classifiedId)) {
			return true;
		}
		String personCode = getPersonCodeOfAccount(account, connections);
		List<String> dutyCodes = getDutyCodesOfAccount(personCode, connections);
		if (!isNone(organizationCode) && !getOrganizationCodesOfAccount(personCode, dutyCodes, connections).contains(organizationCode)) {
			return false;
		}
		List<String> levels = new ArrayList<String>();
		for (String dutyCode : dutyCodes) {
			levels.add(getFirstCode(connections, "SELECT CLASSIFIED_ID FROM CD_DUTY WHERE RECORD_CODE = ?", dutyCode));
		}
		for (Object[] row : getParentChain(CLASSIFIED_PARENT, classifiedId, connections)) {
			if (levels.contains(row[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the staffer rows of the duty.
	 */
	public static void cleanDutyByRemove(String dutyCode) throws Exception {
		update(STAFFER_END, System.currentTimeMillis(), dutyCode);
	}

	/**
	 * Ends the organization's descendants, the duties of it and of them, and those duties' staffer rows.
	 */
	public static void cleanOrganizationByRemove(String organizationCode) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			endDescendants(organizationCode, System.currentTimeMillis(), connections);
			DBSource.getInstance().commitConnections(connections);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * On a transfer, ends the person's staffer row of the duty left when it is not the new one; a concurrent post keeps it.
	 */
	public static void adjustDutyByTransfer(String personCode, String adjustDutyCode, String dutyCode, boolean isTransfer) throws Exception {
		if (isTransfer && !adjustDutyCode.equals(dutyCode)) {
			update("UPDATE CD_STAFFER SET END_DATE = ? WHERE PERSON_CODE = ? AND DUTY_CODE = ? AND END_DATE = 0",
					System.currentTimeMillis(), personCode, adjustDutyCode);
		}
	}

	public static void recordLogon(String account, String userAgent, String remoteAddress) throws Exception {
		update("INSERT INTO CD_LOGON_RECORD (RECORD_CODE, ACCOUNT_NAME, USER_AGENT, REMOTE_ADDR, LOGON_DATE) VALUES (?, ?, ?, ?, ?)",
				DataBase.generateUnicode(), account, userAgent, remoteAddress, System.currentTimeMillis());
	}

	private static boolean isNone(String code) {
		return code == null || "".equals(code) || "null".equals(code) || "0".equals(code) || "-1".equals(code);
	}

	private static boolean isManager(String account, Map<String, List<Connection>> connections) throws Exception {
		return Parameter.getStringItem("systematism", "conf", "parameter.properties", "MANAGER").equals(account)
				|| isLevelOneManager(account, connections);
	}

	private static void addNew(List<String> codes, List<String> others) {
		for (String code : others) {
			if (code != null && !codes.contains(code)) {
				codes.add(code);
			}
		}
	}

	/**
	 * The operations that the account's kept rows list for the buddle and catalog; the rows are kept on first use.
	 */
	private static List<String> getOperations(String buddle, String catalog, String account, Map<String, List<Connection>> connections) throws Exception {
		if (!permissions.containsKey(account)) {
			checkinAccountPermissionSetting(account, connections);
		}
		List<String> operations = new ArrayList<String>();
		for (Object[] row : permissions.get(account)) {
			if (String.valueOf(row[2]).equals(buddle) && String.valueOf(row[3]).equals(catalog)) {
				operations.addAll(Arrays.asList(String.valueOf(row[4]).split("\\s*,\\s*")));
			}
		}
		return operations;
	}

	/**
	 * The in-force rows from the code up along PARENT_CODE, each row the code and its PARENT_CODE first.
	 */
	private static List<Object[]> getParentChain(String sql, String code, Map<String, List<Connection>> connections) throws Exception {
		List<Object[]> chain = new ArrayList<Object[]>();
		for (List<Object[]> rows = execute(connections, sql, code); !rows.isEmpty(); rows = execute(connections, sql, String.valueOf(rows.get(0)[1]))) {
			chain.add(rows.get(0));
		}
		return chain;
	}

	private static List<String> getCodesOfChain(String code, String type, Map<String, List<Connection>> connections) throws Exception {
		List<String> codes = new ArrayList<String>();
		for (Object[] row : getParentChain(ORGANIZATION_PARENT, code, connections)) {
			if (type.equals(row[2])) {
				codes.add((String) row[0]);
			}
		}
		return codes;
	}

	private static String getOrganizationNodes(String parentCode, Map<String, List<Connection>> connections) throws Exception {
		return getOrganizationNodes(execute(connections, "SELECT RECORD_CODE, TYPE, FULL_NAME FROM CD_ORGANIZATION" + CHILDREN,
				parentCode, isNone(parentCode)), connections);
	}

	private static String getOrganizationNodes(List<Object[]> rows, Map<String, List<Connection>> connections) throws Exception {
		StringBuilder content = new StringBuilder();
		for (Object[] row : rows) {
			content.append("<node code=\"").append(row[0]).append("\" type=\"").append(row[1]).append("\" name=\"").append(row[2])
					.append("\">").append(getOrganizationNodes((String) row[0], connections)).append("</node>");
		}
		return content.toString();
	}

	private static String getClassifiedNodes(Connection connection, String classifiedId, String content) throws Exception {
		for (Object[] row : execute(connection, "SELECT CLASSIFIED_ID, CLASSIFIED_NAME FROM CD_CLASSIFIED" + CHILDREN,
				classifiedId, isNone(classifiedId))) {
			content = getClassifiedNodes(connection, (String) row[0], content + "<node id=\"" + row[0] + "\" name=\"" + row[1] + "\">") + "</node>";
		}
		return content;
	}

	private static void endDescendants(String organizationCode, long endDate, Map<String, List<Connection>> connections) throws Exception {
		for (String dutyCode : getCodes(connections, "SELECT RECORD_CODE FROM CD_DUTY WHERE DEPARTMENT_CODE = ? AND END_DATE = 0", organizationCode)) {
			execute(connections, STAFFER_END, endDate, dutyCode);
		}
		execute(connections, "UPDATE CD_DUTY SET END_DATE = ? WHERE DEPARTMENT_CODE = ? AND END_DATE = 0", endDate, organizationCode);
		for (String childCode : getCodes(connections, "SELECT RECORD_CODE FROM CD_ORGANIZATION WHERE PARENT_CODE = ? AND END_DATE = 0", organizationCode)) {
			execute(connections, "UPDATE CD_ORGANIZATION SET END_DATE = ? WHERE RECORD_CODE = ?", endDate, childCode);
			endDescendants(childCode, endDate, connections);
		}
	}

	private static String getNames(String resource, String expression) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			return String.join(",", getCodes(connections, "SELECT FULL_NAME FROM " + resource + " WHERE RECORD_CODE IN (" + expression + ") ORDER BY SORT_NUMBER"));
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * Runs one statement in its own connections, commits and closes them.
	 */
	private static void update(String sql, Object... values) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			execute(connections, sql, values);
			DBSource.getInstance().commitConnections(connections);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}

	/**
	 * The first column of the rows, without repeats and nulls.
	 */
	private static List<String> getCodes(Map<String, List<Connection>> connections, String sql, Object... values) throws Exception {
		List<String> codes = new ArrayList<String>();
		for (Object[] row : execute(connections, sql, values)) {
			addNew(codes, Arrays.asList((String) row[0]));
		}
		return codes;
	}

	private static String getFirstCode(Map<String, List<Connection>> connections, String sql, Object... values) throws Exception {
		List<String> codes = getCodes(connections, sql, values);
		return codes.isEmpty() ? null : codes.get(0);
	}

	private static List<Object[]> execute(Map<String, List<Connection>> connections, String sql, Object... values) throws Exception {
		return execute(DBSource.getInstance().getConnection(connections, IDENTIFIER, null, null), sql, values);
	}

	/**
	 * Runs the statement with the values as parameters: the rows of a query, none of an update.
	 */
	private static List<Object[]> execute(Connection connection, String sql, Object... values) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			if (statement.execute()) {
				try (ResultSet resultSet = statement.getResultSet()) {
					while (resultSet.next()) {
						Object[] row = new Object[resultSet.getMetaData().getColumnCount()];
						for (int i = 0; i < row.length; i++) {
							row[i] = resultSet.getObject(i + 1);
						}
						rows.add(row);
					}
				}
			}
		}
		return rows;
	}
}
