/*
 * Clears organization data through LockBasis.cleanOrganizationByRemove for
 * ORGANIZATION_RECORD_CODE, skipping null, empty, "0" and "-1". It returns the current time in
 * milliseconds on every call.
 */
package com.norvono.lock.processor.quote.organization;

import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;

import java.util.List;
import java.util.Map;

/**
 * 
 * 删除组织机构的处理程序
 * 
 */
public class RemoveEndDate implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		// "0" and "-1" are treated as a missing code, the same values BuildCode replaces. So "-1"
		// skips the cleanup but still returns the timestamp, while "7" triggers it.
		if (parameters.get("ORGANIZATION_RECORD_CODE") != null && !"".equals(parameters.get("ORGANIZATION_RECORD_CODE"))
				&& !"0".equals(parameters.get("ORGANIZATION_RECORD_CODE")) &&  !"-1".equals(parameters.get("ORGANIZATION_RECORD_CODE"))) {
			LockBasis.cleanOrganizationByRemove((String) parameters.get("ORGANIZATION_RECORD_CODE"));
		}
		return System.currentTimeMillis();
	}

}
