/*
 * Stores an uploaded signature image, which arrives Base64-encoded in the binding attachment. The
 * file goes under signatures/<year>/<month>/<day>/<hour>/<account>/ below the parent directory of
 * the application home, and the method returns the Base64 of the saved file's absolute path. The
 * display name is renamed to signature plus its lower-cased extension, so each account keeps one
 * file per hour slot, and a repeat upload overwrites it.
 */
package com.norvono.lock.processor.quote;

import com.norvono.dirigible.gear.IOBase;
import com.norvono.dirigible.gear.file.properties.Environment;
import com.norvono.dirigible.hold.QuoteProcessor;
import com.norvono.dirigible.instrument.protocol.body.Attachment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Base64;

/**
 *
 *         获取签名图片并转换成Base64的处理程序
 */
public class VerifierSign implements QuoteProcessor {

	public static final String SIGNATURE_IDENTIFIER = "signature";

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		// Without an attachment nothing is written and an empty string is returned.
		if (bindingFile == null) {
			return new String();
		}
		// 获取账号名称
		String accountName = (String) parameters.get("ACCOUNT_NAME");
		// 获取用于按时间区分目录的日历
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		String fileName = bindingFile.getDisplayName();
		// Example: C:\pad\Sign.PNG becomes Sign.PNG here and signature.png below; a name without a
		// dot keeps its original form.
		if (fileName.indexOf("\\") >= 0) {
			fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
		}
		// 修改文件名
		if (fileName.indexOf(".") >= 0) {
			fileName = new StringBuilder(VerifierSign.SIGNATURE_IDENTIFIER)
					.append(fileName.substring(fileName.lastIndexOf(".")).toLowerCase()).toString();
		}
		// 构造存储签名的目录
		String savePath = new StringBuilder("signatures").append("/").append(calendar.get(Calendar.YEAR)).append("/")
				.append(calendar.get(Calendar.MONTH) + 1).append("/").append(calendar.get(Calendar.DAY_OF_MONTH))
				.append("/").append(calendar.get(Calendar.HOUR_OF_DAY)).append("/").append(accountName).append("/")
				.append(fileName).toString();
		// 构造文件
		File root = new File(Environment.getApplicationHome()).getParentFile();
		File file = new File(root, savePath);
		// Canonical paths are compared before any directory is made. An account or file name whose
		// .. segments leave signatures throws IOException, and nothing is written.
		ensureWithin(new File(root, "signatures"), file);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// 删除已存在的旧文件
		if (file.exists()) {
			file.delete();
		}
		// 输出文件流
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			if (bindingFile != null) {
				IOBase.write(
						fileOutputStream, new ByteArrayInputStream(Base64.decodeBase64(
								bindingFile.getContent().getBytes("UTF-8"))),
						1048576);
			}
		} finally {
			fileOutputStream.close();
		}
		// 获取图像路径并进行转义转换
		String imagePortraitPath = file.getAbsolutePath();
		// Each backslash is doubled before encoding, so C:\a\b becomes C:\\a\\b.
		imagePortraitPath = imagePortraitPath.replaceAll("\\\\", "\\\\\\\\");
		return new String(Base64.encodeBase64(imagePortraitPath.getBytes("UTF-8")),
				"UTF-8");
	}

	private static void ensureWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file path: " + target.getPath());
		}
	}

}
