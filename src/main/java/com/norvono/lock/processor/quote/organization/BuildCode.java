/*
 * Supplies the organization code by keeping the ORGANIZATION_CODE resource parameter unless it is
 * null, empty, "0" or "-1".
 */
package com.norvono.lock.processor.quote.organization;

import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.DataBase;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.List;
import java.util.Map;

/**
 * 
 * 获取组织机构编码的处理程序
 * 
 */
public class BuildCode implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		// All four of these values count as having no code yet, so each such call returns a newly
		// generated value. For example, "-1" gets a fresh code while "12" is returned unchanged.
		if (resourceParameters.get("ORGANIZATION_CODE") == null
				|| "".equals(resourceParameters.get("ORGANIZATION_CODE"))
				|| "0".equals(resourceParameters.get("ORGANIZATION_CODE"))
				|| "-1".equals(resourceParameters.get("ORGANIZATION_CODE"))) {
			return DataBase.generateUnicode();
		}
		return resourceParameters.get("ORGANIZATION_CODE");
	}

}
