/*
 * Resolves the password value for a logon account. A supplied password is encrypted and returned
 * as UTF-8 Base64 text. A request with CODE but no password reads the stored value back from
 * CD_LOGON_ACCOUNT, and a request with neither fails. When the account name equals the configured
 * MANAGER name, the password is also encrypted into the manager file before the usual result is
 * returned.
 */
package com.norvono.lock.processor.quote;

import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.dirigible.instrument.security.Mechanism;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * 获取登录时密码的处理程序
 * 
 */
public class LogonAccountPassword implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		String password = null;
		// Takes the first parameter whose upper-cased key contains PASSWORD, so password and
		// newPassword both match; when several match, the map's iteration order decides which one
		// wins.
		for (Map.Entry<String, Object> entry : parameters.entrySet()) {
			if (entry.getKey().toUpperCase().indexOf("PASSWORD") >= 0) {
				password = String.valueOf(entry.getValue());
				break;
			}
		}
		// 密码不能为空时抛出异常
		if (parameters.get("CODE") == null && (password == null || "".equals(password))) {
			throw new Exception("密码不能为空！");
		} else if (parameters.get("CODE") != null && (password == null || "".equals(password))) {
			Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
			try {
				// The condition filters on ACCOUNT_NAME with single quotes doubled, so a'b becomes
				// ACCOUNT_NAME='a''b'; the connection goes into the local map so the finally block
				// can close it.
				Object[] object = DBSource.getInstance().search(
						Parameter.getStringItem("systematism", "conf", "parameter.properties", "MANAGER"),
						null, null, "norvono.spruce.lock",
						DBSource.getInstance().getConnection(connections, "norvono.spruce.lock",
								"CD_LOGON_ACCOUNT", null),
						"CD_LOGON_ACCOUNT", "CD_LOGON_ACCOUNT", "",
						new StringBuilder("ACCOUNT_NAME=").append("'")
								.append(String.valueOf(parameters.get("ACCOUNT_NAME")).replace("'", "''"))
								.append("'").toString(),
						0, 0, true, new HashMap<String, Object>());
				@SuppressWarnings("unchecked")
				List<Object[]> logonAccounts = (ArrayList<Object[]>) object[0];
				if (logonAccounts.size() > 0) {
					// Yields the column at index 14 of the first matching row as a string, or an
					// empty string when no row matches.
					return String.valueOf(logonAccounts.get(0)[14]);
				}
				return "";
			} finally {
				DBSource.getInstance().closeConnections(connections);
			}
		} else if (Parameter.getStringItem("systematism", "conf", "parameter.properties", "MANAGER")
				.equals(parameters.get("ACCOUNT_NAME"))) { // 当用户为管理员时，将密码存储到特定文件中
			Mechanism.encrypt(Mechanism.getManagerFile(), password);
		}
		return new String(Base64.encodeBase64(Mechanism.encrypt(password)), "UTF-8");
	}

}
