/*
 * Authenticates a logon and builds the account details for the session. validate first reads the
 * active account row and a token row, both keyed by the account name, and rejects an unknown or
 * barred account. It then accepts either the stored password, which is Base64-decoded, decrypted
 * and MD5-hashed, or a matching token. If a captcha answer is supplied, it must match the row
 * saved for the session before both token rows are removed. Person, duty, department and
 * organization details are then gathered, the logon is recorded, and the map is returned.
 */
package com.norvono.lock.validation;

import com.norvono.dirigible.bridge.LogonValidator;
import com.norvono.dirigible.gear.exception.BaseException;
import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.security.Mechanism;
import com.norvono.dirigible.module.DBScheduler;
import com.norvono.lock.LockBasis;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * This program verify log-on and obtain base information of account.
 *
 */
public class LogonVerification implements LogonValidator {

	@Override
	public Map<String, Object> validate(Map<String, Object> parameters, String account, String password, String nonce,
			String created, String token) throws Exception {
		Object[] accountData = null;
		Object[] captcha = null;

		// single quotes are doubled so the value cannot leave the SQL string literal
		String accountLiteral = String.valueOf(account).replace("'", "''");

		// Both searches share this map, so the finally block can close whatever connections they
		// used, even if a query throws.
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			Object[] accounts = DBScheduler.getInstance().search("norvono.spruce.lock", "CD_LOGON_ACCOUNT",
					new String(), "ACCOUNT_NAME = '" + accountLiteral + "' AND IS_ACTIVE='true'", connections,
					new HashMap<>());
			// Element 0 of the search result is read as the list of rows, and only the first
			// matching row is used.
			List<Object[]> accountList = (ArrayList<Object[]>) accounts[0];
			if (accountList != null && accountList.size() > 0) {
				accountData = accountList.get(0);
			}

			Object[] tokens = DBScheduler.getInstance().search("norvono.spruce.lock", "CD_CAPTCHA", new String(),
					"SAVE_PATH = '" + accountLiteral + "'", connections, new HashMap<>());
			List<Object[]> captchaList = (ArrayList<Object[]>) tokens[0];
			if (captchaList != null && captchaList.size() > 0) {
				captcha = captchaList.get(0);
			}
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}

		// Only one of the two rows is needed to pass this check; a token row without an account
		// row still fails at the final else.
		if (accountData == null && captcha == null) {
			throw new BaseException(account, "com.norvono.logon.Invalide");
		}

		// Column 15 holds the account status; any value other than normal, official or warning is
		// refused before any password is checked.
		if (accountData != null && !"normal".equals(accountData[15]) && !"official".equals(accountData[15])
				&& !"warning".equals(accountData[15])) {
			throw new BaseException(account, "com.norvono.AuthorizationNotAccept");
		}

		// Either proof is enough: a wrong password still logs on when an account row exists and
		// column 2 of the token row equals token. accountData is non-null on both paths, so the
		// later reads of its columns never see null.
		if ((accountData != null && Mechanism
				.getMD5Value(Mechanism.decrypt(Base64.decodeBase64(String.valueOf(accountData[14]).getBytes("UTF-8")))).equals(password))
				|| (accountData != null && captcha != null && String.valueOf(captcha[2]).equals(token))) {
			Map<String, Object> logonInformation = new HashMap<String, Object>();

			// The captcha step runs only when a non-blank answer was sent; otherwise the token
			// rows stay in place.
			if (parameters.get("captcha.norvono") != null
					&& String.valueOf(parameters.get("captcha.norvono")).trim().length() > 0) {
				connections = new HashMap<String, List<Connection>>();
				Statement st = null;
				try {
					Connection connection = DBSource.getInstance().getConnection(connections, Parameter
							.getStringItem("systematism", "conf", "parameter.properties", "COMPASS_IDENTIFIER"),
							"CAPTCHA", null);
					st = connection.createStatement();
					// Rows whose EFFECTIVE_DATE is below the current epoch milliseconds are purged
					// and committed before the lookup, so an expired answer cannot match.
					String sql = "DELETE FROM CAPTCHA WHERE EFFECTIVE_DATE<" + System.currentTimeMillis();
					st.execute(sql);
					DBSource.getInstance().commitConnections(connections);

					String sessionLiteral = String.valueOf(parameters.get("SESSION_ID")).replace("'", "''");
					Object[] captchaData = null;
					Object[] result = DBScheduler.getInstance().search(
							Parameter.getStringItem("systematism", "conf", "parameter.properties",
									"COMPASS_IDENTIFIER"),
							"CAPTCHA", new String(), "SAVE_PATH = '" + sessionLiteral + "'", connections,
							new HashMap<>());
					List<Object[]> records = (ArrayList<Object[]>) result[0];
					if (records != null && records.size() > 0) {
						captchaData = records.get(0);
					}
					// A missing session row, or a trimmed answer that differs from column 1,
					// aborts the logon with a plain Exception and leaves the token rows in place.
					if (captchaData == null || !String.valueOf(parameters.get("captcha.norvono")).trim()
							.equals(String.valueOf(captchaData[1]))) {
						throw new Exception("验证码不正确");
					}

					// The token rows keyed by the session id and by the account name are both
					// deleted and committed, so neither can back a later token logon.
					sql = "DELETE FROM CD_CAPTCHA WHERE CD_CAPTCHA.SAVE_PATH = '" + sessionLiteral + "'";
					st.execute(sql);
					sql = "DELETE FROM CD_CAPTCHA WHERE CD_CAPTCHA.SAVE_PATH = '" + accountLiteral + "'";
					st.execute(sql);
					DBSource.getInstance().commitConnections(connections);
				} finally {
					if (st != null)
						st.close();
					DBSource.getInstance().closeConnections(connections);
				}
			}

			logonInformation.put("accountType.norvono", accountData[13]);

			// A fresh map is needed because the earlier ones were closed; the LockBasis helpers
			// share it until the finally block closes it.
			connections = new HashMap<String, List<Connection>>();
			try {
				// Column 11 is the person code; when it is null or empty, no person, duty,
				// department or organization keys are added.
				if (accountData[11] != null && !"".equals(accountData[11])) {
					logonInformation.put("personCodeOfAccount.norvono", accountData[11]);
					logonInformation.put("personNameOfAccount.norvono",
							LockBasis.getPersonNameByAccountName(connections, (String) accountData[12]));

					String dutyCodesOfAccount = LockBasis
							.getSqlExpression(LockBasis.getDutyCodesOfAccount((String) accountData[11], connections));
					logonInformation.put("dutyCodeOfAccount.norvono", dutyCodesOfAccount);
					// An empty code expression yields an empty name instead of a name lookup, and
					// the department and organization blocks follow the same rule.
					if (dutyCodesOfAccount.length() > 0) {
						logonInformation.put("dutyNameOfAccount.norvono",
								LockBasis.getDutyNamesOfAccount(dutyCodesOfAccount));
					} else {
						logonInformation.put("dutyNameOfAccount.norvono", new String());
					}

					// Department and organization codes are derived from the duty code list, which
					// is fetched again for each call rather than reused.
					String departmentCodesOfAccount = 
							LockBasis.getSqlExpression(LockBasis.getDepartmentCodesOfAccount((String) accountData[11]
							, LockBasis.getDutyCodesOfAccount((String) accountData[11], connections), connections));
					logonInformation.put("departmentCodeOfAccount.norvono", departmentCodesOfAccount);
					if (departmentCodesOfAccount.length() > 0) {
						logonInformation.put("departmentNameOfAccount.norvono",
								LockBasis.getOrganizationNamesOfAccount(departmentCodesOfAccount));
					} else {
						logonInformation.put("departmentNameOfAccount.norvono", new String());
					}

					String organizationCodesOfAccount = LockBasis
							.getSqlExpression(LockBasis.getOrganizationCodesOfAccount((String) accountData[11],
									LockBasis.getDutyCodesOfAccount((String) accountData[11], connections),
									connections));
					logonInformation.put("organizationCodeOfAccount.norvono", organizationCodesOfAccount);
					if (organizationCodesOfAccount.length() > 0) {
						logonInformation.put("organizationNameOfAccount.norvono",
								LockBasis.getOrganizationNamesOfAccount(organizationCodesOfAccount));
					} else {
						logonInformation.put("organizationNameOfAccount.norvono", new String());
					}
				}

				logonInformation.put("validationLogonAddress.norvono",
						parameters.get("requestPath.norvono"));

				// Runs for every accepted logon; a missing USER_AGENT or REMOTE_ADDR reaches
				// recordLogon as the text null.
				LockBasis.checkinAccountPermissionSetting(account, connections);
				LockBasis.recordLogon(account, String.valueOf(parameters.get("USER_AGENT")),
						String.valueOf(parameters.get("REMOTE_ADDR")));
			} finally {
				DBSource.getInstance().closeConnections(connections);
			}

			return logonInformation;
		} else {
			// Reached when both the password and the token fail.
			throw new BaseException(account, "com.norvono.Invalide");
		}
	}
}
