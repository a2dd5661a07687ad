/* Stand-in for the host platform: AES with the key of the stand-in's settings, and MD5. */
package com.norvono.dirigible.instrument.security;

import com.norvono.dirigible.gear.file.properties.Environment;
import com.norvono.dirigible.gear.file.properties.Parameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

public class Mechanism {

	public static byte[] encrypt(String text) throws Exception {
		return getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decrypt(byte[] data) throws Exception {
		return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
	}

	/**
	 * 32 lower-case hexadecimal digits.
	 */
	public static String getMD5Value(String text) {
		return DigestUtils.md5Hex(text);
	}

	/**
	 * The file that keeps the manager's password, under the application home.
	 */
	public static File getManagerFile() {
		return new File(Environment.getApplicationHome(), "manager");
	}

	/**
	 * Writes the encrypted text to the file.
	 */
	public static void encrypt(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), encrypt(text));
	}

	private static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, new SecretKeySpec(Parameter.getStringItem("dirigible", "conf", "host.properties", "KEY")
				.getBytes(StandardCharsets.UTF_8), "AES"));
		return cipher;
	}
}
