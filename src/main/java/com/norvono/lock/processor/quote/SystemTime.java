/*
 * Formats the current instant with the same DATEFORMAT_STYLE pattern that the date processor uses,
 * but keeps the time of day; every argument is ignored.
 */
package com.norvono.lock.processor.quote;

import com.norvono.dirigible.gear.file.properties.Parameter;
import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 
 * 获取系统时间的处理程序
 * 
 */
public class SystemTime implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		// A new formatter is created and the pattern is looked up on every call, so no formatter
		// state is shared between calls.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Parameter.getStringItem(
				"systematism", "conf", "parameter.properties", "DATEFORMAT_STYLE"));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return simpleDateFormat.format(calendar.getTime());
	}

}
