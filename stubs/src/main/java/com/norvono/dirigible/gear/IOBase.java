/* Stand-in for the host platform: stream copy and image scaling. */
package com.norvono.dirigible.gear;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class IOBase {

	public static void write(OutputStream out, InputStream in, int bufferSize) throws IOException {
		byte[] buffer = new byte[bufferSize];
		for (int length = in.read(buffer); length >= 0; length = in.read(buffer)) {
			out.write(buffer, 0, length);
		}
	}

	/**
	 * Scales the image to fit maxSide, never enlarging it, and writes it in the format of the target's
	 * extension (with the quality where that is JPEG).
	 */
	public static void resizeImage(File source, File target, int maxSide, float quality) throws IOException {
		BufferedImage image = ImageIO.read(source);
		double scale = Math.min(1d, (double) maxSide / Math.max(image.getWidth(), image.getHeight()));
		int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
		String format = target.getName().substring(target.getName().lastIndexOf('.') + 1).toLowerCase();
		boolean jpeg = format.equals("jpg") || format.equals("jpeg");
		BufferedImage scaled = new BufferedImage(width, height, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = scaled.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.drawImage(image, 0, 0, width, height, null);
		graphics.dispose();
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if (jpeg) {
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality);
		}
		target.delete();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(target)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(scaled, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
