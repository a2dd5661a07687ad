/*
 * Moves a person between duties through LockBasis.adjustDutyByTransfer only when PERSON_CODE,
 * ADJUST_DUTY_CODE and DUTY_CODE are all non-null and non-empty. It returns 0 whether or not the
 * move ran.
 */
package com.norvono.lock.processor.quote.duty;

import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;
import com.norvono.lock.LockBasis;

import java.util.List;
import java.util.Map;

/**
 * 
 * 员工调岗的处理程序
 * 
 */
public class TransferEndDate implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		if (parameters.get("PERSON_CODE") != null && !"".equals(parameters.get("PERSON_CODE"))
				&& parameters.get("ADJUST_DUTY_CODE") != null
				&& !"".equals(parameters.get("ADJUST_DUTY_CODE")) && parameters.get("DUTY_CODE") != null
				&& !"".equals(parameters.get("DUTY_CODE"))) {
			// IS_TRANSFER is read with Boolean.parseBoolean, so a missing value or anything other
			// than true in any letter case gives false.
			LockBasis.adjustDutyByTransfer((String) parameters.get("PERSON_CODE"),
					(String) parameters.get("ADJUST_DUTY_CODE"), (String) parameters.get("DUTY_CODE"),
					Boolean.parseBoolean((String) parameters.get("IS_TRANSFER")));
		}
		return 0;
	}

}
