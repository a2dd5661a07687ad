package com.norvono.lock.processor.catalog;

import com.norvono.dirigible.hold.CatalogProcessor;
import com.norvono.dirigible.hold.DataProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;
import com.norvono.lock.entity.Organization;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 目录的处理器-组织机构树-查询。
 */
public class OrganizationTreeSearch extends DataProcessor implements CatalogProcessor {

	/**
	 * 目录的处理器-组织机构树-查询。
	 * @see com.norvono.dirigible.hold.CatalogProcessor#transform(HttpServletResponse response, String requestBuddle, String account, String secret, String secrecy, String sessionID, Map<String, Object> parameters, Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles, String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
	 */
	@Override
	public Object transform(HttpServletResponse response, String requestBuddle,
			String account, String secret, String secrecy, String sessionID,
			Map<String, Object> parameters,
			Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles,
			String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
			throws Exception {
		//用户的账号不具备组织机构树的查询权限时，返回空字符串
		if (LockBasis.isPermit(((String)catalogResource[11]), ((String)catalogResource[12]), account, Organization.RESOURCE_NAME, null, "search")) {
			// Runs only after the "search" permission on CD_ORGANIZATION passes for this account,
			// using catalogResource slots 11 and 12 as bundle and catalog ids. Parameters and
			// variants pass through unchanged.
			return LockBasis.getOrganizationTree(account, parameters, variants);
		}else {
			// A denied account gets an empty string, the same shape as an empty result, not an
			// exception.
			return new String();
		}
	}
	
}
