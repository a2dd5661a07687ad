/*
 * Builds a new relative path for a captcha image under resource, nested by the current year,
 * Calendar month field, day of month, hour and minute, and ending in a generated name with a .jpg
 * extension. No file is created here and every argument is ignored.
 */
package com.norvono.lock.processor.quote;

import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.DataBase;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 *
 *         获取验证码存储路径的处理程序
 */
public class CaptchaSavePath implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// All segments come from one Calendar read, giving
		// resource/<year>/<month>/<day>/<hour>/<minute>/<generated>.jpg.
		return new StringBuilder("resource").append("/")
				.append(calendar.get(Calendar.YEAR)).append("/").append(calendar.get(Calendar.MONTH)).append("/")
				.append(calendar.get(Calendar.DAY_OF_MONTH)).append("/").append(calendar.get(Calendar.HOUR_OF_DAY))
				.append("/").append(calendar.get(Calendar.MINUTE)).append("/").append(DataBase.generateUnicode())
				.append(".jpg").toString();
	}

}
