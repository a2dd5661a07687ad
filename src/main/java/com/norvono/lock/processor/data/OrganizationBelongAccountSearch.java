/*
 * Builds a tagged text block that describes where a login account sits: its duty codes, the parent
 * codes of its departments, and the parent codes of its organizations. Each list goes through
 * LockBasis.getSqlExpression before it is put inside its own tag. All lookups share one connection
 * map, which is closed when the method ends. The configured manager account gets an empty string
 * instead.
 */
package com.norvono.lock.processor.data;

import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.CatalogProcessor;
import com.norvono.dirigible.hold.DataProcessor;
import com.norvono.dirigible.hold.db.DBSource;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 数据的处理器-登录账号的组织机构结构-查询。
 */
public class OrganizationBelongAccountSearch extends DataProcessor implements CatalogProcessor {

	/**
	 * 数据的处理器-登录账号的组织机构结构-查询。
	 * @see com.norvono.dirigible.hold.CatalogProcessor#transform(HttpServletResponse response, String requestBuddle, String account, String secret, String secrecy, String sessionID, Map<String, Object> parameters, Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles, String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
	 */
	@Override
	public Object transform(HttpServletResponse response, String requestBuddle,
			String account, String secret, String secrecy, String sessionID,
			Map<String, Object> parameters,
			Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles,
			String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
			throws Exception {
		// Every LockBasis lookup below adds its connections to this map, and the finally block
		// closes them all, whether the method returns normally, returns early or throws.
		Map<String, List<Connection>> connections = new HashMap<String, List<Connection>>();
		try {
			//管理员账号不返回组织机构结构
			if (Parameter.getStringItem("systematism", "conf", "parameter.properties", "MANAGER").equals(account)) {
				return new String();
			}else {
				String content = new String("<organization.belong.account>");
					content += "<duty.account>";
					// The person code is looked up again in each of the three sections. Each
					// lookup passes the same map.
					content +=  LockBasis.getSqlExpression(LockBasis.getDutyCodesOfAccount(LockBasis.getPersonCodeOfAccount(account, connections), connections));
					content += "</duty.account>";
					content += "<department.account>";
					// ORGANIZATION_RECORD_CODE is read from the request parameters and passed on
					// unchecked, so it may be null.
					content +=  LockBasis.getSqlExpression(LockBasis.getDepartmentParentCodesOfAccount(account, LockBasis.getPersonCodeOfAccount(account, connections), (String)parameters.get("ORGANIZATION_RECORD_CODE"), connections));
					content += "</department.account>";
					content += "<organization.account>";
					content +=  LockBasis.getSqlExpression(LockBasis.getOrganizationParentCodesOfAccount(account, LockBasis.getPersonCodeOfAccount(account, connections), (String)parameters.get("ORGANIZATION_RECORD_CODE"), connections));
					content += "</organization.account>";
				content +=  "</organization.belong.account>";
				return content;
			}
		}finally {
			// The connections must be closed here and not earlier, because all three sections are
			// built from the same map.
			DBSource.getInstance().closeConnections(connections);
		}
	}
	
}
