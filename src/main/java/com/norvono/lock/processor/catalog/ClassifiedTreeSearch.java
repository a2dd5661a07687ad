package com.norvono.lock.processor.catalog;

import com.norvono.dirigible.hold.CatalogProcessor;
import com.norvono.dirigible.hold.DataProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;
import com.norvono.lock.entity.Classified;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * 目录的处理器-涉密等级树-查询。
 */
public class ClassifiedTreeSearch extends DataProcessor implements CatalogProcessor {

	/**
	 * 目录的处理器-涉密等级树-查询。
	 * @see com.norvono.dirigible.hold.CatalogProcessor#transform(HttpServletResponse response, String requestBuddle, String account, String secret, String secrecy, String sessionID, Map<String, Object> parameters, Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles, String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
	 */
	@Override
	public Object transform(HttpServletResponse response, String requestBuddle,
			String account, String secret, String secrecy, String sessionID,
			Map<String, Object> parameters,
			Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles,
			String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
			throws Exception {
		//用户的账号不具备涉密等级树的查询权限时，返回空字符串
		if (LockBasis.isPermit(((String)catalogResource[11]), ((String)catalogResource[12]), account, Classified.RESOURCE_NAME, null, "search")) {
			// Reached only when the account holds "search" on CD_CLASSIFIED, checked against the
			// bundle and catalog ids in catalogResource slots 11 and 12. String.valueOf turns a
			// missing CLASSIFIED_ID into the text "null", not a Java null, so the tree call always
			// gets a string.
			return LockBasis.getClassifiedTree("norvono.spruce.lock", account, String.valueOf(parameters.get("CLASSIFIED_ID")), new String());
		}else {
			// Denial yields an empty string rather than an error, so callers cannot tell "no
			// permission" from an empty tree.
			return new String();
		}
	}
	
}
