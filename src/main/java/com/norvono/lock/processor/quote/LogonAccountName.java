/*
 * Returns the ACCOUNT_NAME entry of the resource parameters, not of the request parameters, so the
 * result is null when that key is absent; the other arguments are unused.
 */
package com.norvono.lock.processor.quote;

import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.List;
import java.util.Map;

/**
 * 
 * 获取登录时账号名的处理程序
 * 
 */
public class LogonAccountName implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		return resourceParameters.get("ACCOUNT_NAME");
	}

}
