/*
 * Builds the same tagged block as the account-based search, but starts from a duty, department or
 * organization code taken from the request. Each level fills in the next one: a duty code leads to
 * its department code, and a department code leads to its organization code. These looked-up
 * values replace any department or organization code the caller gave. A section is written only
 * when its code is not null, not the text "null" and not empty. If none qualify, only the empty
 * wrapper tags are returned.
 */
package com.norvono.lock.processor.data;

import com.norvono.dirigible.hold.CatalogProcessor;
import com.norvono.dirigible.hold.DataProcessor;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 数据的处理器-给定部门或者机构的结构-查询。
 */
public class OrganizationBelongAnySearch extends DataProcessor implements CatalogProcessor {

	/**
	 * 数据的处理器-给定部门或者机构的结构-查询。
	 * @see com.norvono.dirigible.hold.CatalogProcessor#transform(HttpServletResponse response, String requestBuddle, String account, String secret, String secrecy, String sessionID, Map<String, Object> parameters, Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles, String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
	 */
	@Override
	public Object transform(HttpServletResponse response, String requestBuddle,
			String account, String secret, String secrecy, String sessionID,
			Map<String, Object> parameters,
			Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles,
			String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
			throws Exception {
		// One map holds the connections for all lookups. It is closed in the finally block.
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			String dutyRecordCode = (String)parameters.get("DUTY_RECORD_CODE");
			String departmentRecordCode = (String)parameters.get("DEPARTMENT_RECORD_CODE");
			String organizationRecordCode = (String)parameters.get("ORGANIZATION_RECORD_CODE");
			// The wrapper tag name is the same one the account search uses, so callers can read
			// both results the same way.
			String content = new String("<organization.belong.account>");
			//找到职务编号、部门编号以及机构编号
				if (dutyRecordCode != null && !"null".equals(dutyRecordCode) && !"".equals(dutyRecordCode)) {
					content += "<duty.account>";
					// A single duty code is quoted here directly, not through getSqlExpression.
					// Single quotes are doubled, so O'K becomes 'O''K'.
					content += "'" + dutyRecordCode.replace("'", "''") + "'";
					content += "</duty.account>";
					// This replaces the caller's DEPARTMENT_RECORD_CODE. If the lookup returns
					// null, the department section is skipped.
					departmentRecordCode = LockBasis.getDepartmentCodeOfDuty(dutyRecordCode, connections);
				}
				if (departmentRecordCode != null && !"null".equals(departmentRecordCode) && !"".equals(departmentRecordCode)) {
					content += "<department.account>";
					// A null result becomes an empty list. The starting department is then added
					// if it is absent. For example, [D2, D3] for D1 becomes [D2, D3, D1], so the
					// section is never empty.
					List<String> departmentCodes = LockBasis.getDepartmentCodesOfDepartment(departmentRecordCode, connections);
					if (departmentCodes == null) {
						departmentCodes = new ArrayList<String>();
					}
					if (!departmentCodes.contains(departmentRecordCode)) {
						departmentCodes.add(departmentRecordCode);
					}
					content +=  LockBasis.getSqlExpression(departmentCodes);
					content += "</department.account>";
					// This replaces the caller's ORGANIZATION_RECORD_CODE with the organization of
					// the department.
					organizationRecordCode = LockBasis.getOrganizationCodeOfDepartment(departmentRecordCode, connections);
				}
				if (organizationRecordCode != null && !"null".equals(organizationRecordCode) && !"".equals(organizationRecordCode)) {
					content += "<organization.account>";
					// The organization list follows the same rule: a null list becomes empty, and
					// the starting code is appended if it is missing.
					List<String> organizationCodes = LockBasis.getOrganizationCodesOfOrganization(organizationRecordCode, connections);
					if (organizationCodes == null) {
						organizationCodes = new ArrayList<String>();
					}
					if (!organizationCodes.contains(organizationRecordCode)) {
						organizationCodes.add(organizationRecordCode);
					}
					content +=  LockBasis.getSqlExpression(organizationCodes);
					content += "</organization.account>";
				}
			content += "</organization.belong.account>";
			return content;
		}finally {
			// Connections opened by any of the lookups above are released here, including when a
			// lookup throws.
			DBSource.getInstance().closeConnections(connections);
		}
	}
	
}
