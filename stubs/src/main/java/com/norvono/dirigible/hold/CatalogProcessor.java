/* Stand-in for the host platform: a processor that answers a catalog request. */
package com.norvono.dirigible.hold;

import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public interface CatalogProcessor {

	public Object transform(HttpServletResponse response, String requestBuddle,
			String account, String secret, String secrecy, String sessionID,
			Map<String, Object> parameters,
			Map<String, Object> variants, String[] codes, Attachment bindingFile, List<Attachment> attachmentFiles,
			String context, String styleId, String language, Object[] catalogResource, Map<String, Object> journal)
			throws Exception;
}
