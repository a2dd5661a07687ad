/*
 * Returns the IMAGE_NAME request parameter passed through Unicode.loadConvert. ImagePath makes the
 * same call on that parameter when it names the stored file. A value that is not a String fails
 * the cast.
 */
package com.norvono.lock.processor.quote.organization;

import com.norvono.dirigible.gear.datatype.converter.Unicode;
import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.List;
import java.util.Map;

/**
 * 
 * 获取组织机构图标文件名的程序
 * 
 */
public class ImageName implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		return Unicode.loadConvert((String)parameters.get("IMAGE_NAME"));
	}

}
