/* Stand-in for the host platform: a processor that computes a record's column value. */
package com.norvono.dirigible.hold;

import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.List;
import java.util.Map;

public interface QuoteProcessor {

	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception;
}
