/*
 * Stand-in for the host platform: the runner that does the host's part. It creates the named module class and
 * calls it as the host would, or runs a SQL file of records against the database.
 */
package com.norvono.dirigible;

import com.norvono.dirigible.bridge.LogonValidator;
import com.norvono.dirigible.bridge.PermissionValidator;
import com.norvono.dirigible.bridge.SecrecyValidator;
import com.norvono.dirigible.bridge.SecretValidator;
import com.norvono.dirigible.hold.CatalogProcessor;
import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.RunScript;

public class Host {

	/**
	 * Host &lt;class&gt; [NAME=value ...] prints the result, a Map one key=value a line; Host FILE.sql loads records.
	 */
	public static void main(String[] args) {
		try {
			Object result = run(args);
			if (result instanceof Map) {
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
					System.out.println(entry.getKey() + "=" + entry.getValue());
				}
			} else {
				System.out.println(result);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}

	public static Object run(String... args) throws Exception {
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			if (args[0].endsWith(".sql")) {
				try (Reader reader = new FileReader(args[0], StandardCharsets.UTF_8)) {
					RunScript.execute(DBSource.getInstance().getConnection(connections, "norvono.spruce.lock", null, null), reader);
				}
				DBSource.getInstance().commitConnections(connections);
				return args[0];
			}
			Map<String, Object> parameters = new HashMap<String, Object>();
			for (String pair : Arrays.asList(args).subList(1, args.length)) {
				parameters.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			String account = (String) parameters.get("account");
			String buddle = (String) parameters.get("buddle");
			String catalog = (String) parameters.get("catalog");
			String resource = (String) parameters.get("resource");
			Attachment file = null;
			if (parameters.get("file") != null) {
				File upload = new File((String) parameters.get("file"));
				String type = URLConnection.guessContentTypeFromName(upload.getName());
				file = new Attachment(upload.getName(), type == null ? "application/octet-stream" : type,
						Base64.getEncoder().encodeToString(Files.readAllBytes(upload.toPath())));
			}
			Object module = Class.forName(args[0]).getDeclaredConstructor().newInstance();
			if (module instanceof QuoteProcessor) {
				return ((QuoteProcessor) module).transform(buddle, parameters, null, null, null, parameters, file, null);
			}
			if (module instanceof CatalogProcessor) {
				Object[] catalogResource = new Object[13];
				catalogResource[11] = buddle;
				catalogResource[12] = catalog;
				return ((CatalogProcessor) module).transform(null, buddle, account, null, null, null, parameters,
						new HashMap<String, Object>(), null, file, null, null, null, null, catalogResource,
						new HashMap<String, Object>());
			}
			if (module instanceof LogonValidator) {
				return ((LogonValidator) module).validate(parameters, account, (String) parameters.get("password"),
						(String) parameters.get("nonce"), (String) parameters.get("created"), (String) parameters.get("token"));
			}
			if (module instanceof PermissionValidator) {
				return ((PermissionValidator) module).validate(buddle, catalog, account, resource,
						(String) parameters.get("record"), (String) parameters.get("operation"));
			}
			Object[] record = null;
			int index = -1;
			try (PreparedStatement statement = DBSource.getInstance().getConnection(connections, "norvono.spruce.lock", resource, null).prepareStatement("SELECT * FROM " + resource + " WHERE RECORD_CODE = ?")) {
				statement.setString(1, (String) parameters.get("record"));
				ResultSet resultSet = statement.executeQuery();
				if (resultSet.next()) {
					record = new Object[resultSet.getMetaData().getColumnCount()];
					for (int i = 0; i < record.length; i++) {
						record[i] = resultSet.getObject(i + 1);
					}
					index = resultSet.findColumn("ORGANIZATION_CODE") - 1;
				}
			}
			if (module instanceof SecrecyValidator) {
				return ((SecrecyValidator) module).validate(buddle, catalog, account, resource, parameters, record, index);
			}
			String owners = (String) parameters.get("owners");
			return ((SecretValidator) module).validate(resource, parameters, account,
					owners == null ? null : Arrays.asList(owners.split(",")), record);
		} finally {
			DBSource.getInstance().closeConnections(connections);
		}
	}
}
