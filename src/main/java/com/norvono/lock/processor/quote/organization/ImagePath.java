/*
 * Saves an organization icon that arrives Base64-encoded in the binding attachment under
 * materials/<year>/<month>/<day>/<organization code>/, below the parent of the application home.
 * Image attachments are written first as original_<name> and then resized into <name>; other types
 * go straight to <name>. The result is a file.load.local request URL whose file_address is the
 * Base64 of the final file's path.
 */
package com.norvono.lock.processor.quote.organization;

import com.norvono.dirigible.gear.IOBase;
import com.norvono.dirigible.gear.datatype.converter.Unicode;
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
 * 获取组织机构图标文件路径的程序
 * 
 */
public class ImagePath implements QuoteProcessor {

	@Override
	public Object transform(String buddle, Map<String, Object> parameters, String code, String connectionId,
			String identifier, Map<String, Object> resourceParameters, Attachment bindingFile,
			List<Attachment> attachmentFiles) throws Exception {
		if (bindingFile == null) {
			// No attachment means no file is written and the result is an empty string.
			return new String();
		}
		// 获取组织机构编码
		String organizationCode = (String) parameters.get("ORGANIZATION_CODE");
		// 获取组织机构图标文件名
		String imageName = Unicode.loadConvert((String)parameters.get("IMAGE_NAME"));
		// 获取用于按日期区分目录的日历
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		// 构造存储图标的目录
		String savePath = new StringBuilder("materials").append("/").append(calendar.get(Calendar.YEAR))
				.append("/").append(calendar.get(Calendar.MONTH) + 1).append("/").append(calendar.get(Calendar.DAY_OF_MONTH))
				.append("/").append(organizationCode).append("/").append("original_").append(imageName)
				.toString();
		// 构造文件
		File root = new File(Environment.getApplicationHome()).getParentFile();
		File file = new File(root, savePath);
		File baseDirectory = new File(root, "materials");
		// Both the original and the final file are checked against materials before anything is
		// created. A code or name whose .. segments escape that directory throws IOException.
		ensureWithin(baseDirectory, file);
		File thumbnail = new File(file.getParentFile(), imageName);
		ensureWithin(baseDirectory, thumbnail);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// 删除已存在的原始文件
		if (file.exists()) {
			file.delete();
		}
		// 输出文件流：图片先写入原始文件，其他类型直接写入目标文件
		FileOutputStream fileOutputStream = new FileOutputStream(bindingFile.getTypeDescription().toLowerCase().indexOf("image") >= 0 ? file : thumbnail);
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
		if (bindingFile.getTypeDescription().toLowerCase().indexOf("image") >= 0) {
			IOBase.resizeImage(file, thumbnail, 1280, 0.7f);
		}
		// 获取图像路径并进行转义转换
		String imagePortraitPath = thumbnail.getAbsolutePath();
		imagePortraitPath = imagePortraitPath.replaceAll("\\\\", "\\\\\\\\");
		// The URL starts with the requestPath.norvono parameter; if that parameter is absent,
		// string concatenation puts null at the front.
		return parameters.get("requestPath.norvono")
				+ "?buddle.norvono=precipice&catalog.norvono=file.load.local&file_address="
				+ new String(Base64.encodeBase64(imagePortraitPath.getBytes("UTF-8")), "UTF-8");
	}

	private static void ensureWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file path: " + target.getPath());
		}
	}

}
