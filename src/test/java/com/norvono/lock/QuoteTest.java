/*
 * Runs the quote processors and checks their outputs: captcha path, account name, password
 * encryption, system date and time, signature and logo storage, organization code and image name.
 * File inputs go in a temporary folder that JUnit clears after each test.
 */
package com.norvono.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuoteTest extends LockTestBase {

	private static final String PACKAGE = "com.norvono.lock.processor.quote.";
	private static final String PASSWORD = PACKAGE + "LogonAccountPassword";
	/** The fixture's stored password, "secret" encrypted. */
	private static final String SECRET = "yWFM/pqgHWBGbNvH/qzctQ==";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void captchaSavePath() throws Exception {
		// Expects resource, then five numeric segments, then a 32-hex-digit name ending in .jpg.
		assertTrue(((String) run(PACKAGE + "CaptchaSavePath")).matches("resource(/\\d+){5}/[0-9a-f]{32}\\.jpg"));
	}

	@Test
	public void logonAccountName() throws Exception {
		assertEquals("lilei", run(PACKAGE + "LogonAccountName", "ACCOUNT_NAME=lilei"));
	}

	@Test
	public void logonAccountPasswordEncrypts() throws Exception {
		assertEquals(SECRET, run(PASSWORD, "ACCOUNT_NAME=lilei", "NEW_PASSWORD=secret"));
	}

	@Test
	public void logonAccountPasswordRules() throws Exception {
		// An empty PASSWORD alone is refused. With CODE=A1, a missing or empty PASSWORD still
		// yields the stored value, and admin's change leaves a file named manager under
		// application.home.
		assertRefused("密码不能为空！", PASSWORD, "ACCOUNT_NAME=lilei", "PASSWORD=");
		assertEquals(SECRET, run(PASSWORD, "ACCOUNT_NAME=lilei", "CODE=A1"));
		assertEquals(SECRET, run(PASSWORD, "ACCOUNT_NAME=lilei", "CODE=A1", "PASSWORD="));
		assertEquals(SECRET, run(PASSWORD, "ACCOUNT_NAME=admin", "PASSWORD=secret"));
		assertTrue(new File(System.getProperty("application.home"), "manager").isFile());
	}

	@Test
	public void systemDate() throws Exception {
		// SystemDate is today at midnight in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00", run(PACKAGE + "SystemDate"));
	}

	@Test
	public void systemTime() throws Exception {
		Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) run(PACKAGE + "SystemTime"));
		// Allows up to five seconds between the returned time and now.
		assertTrue(Math.abs(time.getTime() - System.currentTimeMillis()) < 5000);
	}

	@Test
	public void verifierSign() throws Exception {
		File sign = folder.newFile("sign.png");
		Files.write(sign.toPath(), new byte[] {1, 2, 3});
		// The output is the Base64 of the saved path, which must sit in the account's folder and
		// hold the uploaded bytes unchanged.
		String path = new String(Base64.getDecoder().decode((String) run(PACKAGE + "VerifierSign", "ACCOUNT_NAME=lilei", "file=" + sign)),
				StandardCharsets.UTF_8);
		assertTrue(path.endsWith("/lilei/signature.png"));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void buildCode() throws Exception {
		assertEquals("ORG_X", run(PACKAGE + "organization.BuildCode", "ORGANIZATION_CODE=ORG_X"));
		// A code of 0 is replaced by a generated 32-hex-digit code, while ORG_X is returned as
		// given.
		assertTrue(((String) run(PACKAGE + "organization.BuildCode", "ORGANIZATION_CODE=0")).matches("[0-9a-f]{32}"));
	}

	@Test
	public void imageName() throws Exception {
		// Unicode escapes in IMAGE_NAME come back as the characters they stand for.
		assertEquals("标志.png", run(PACKAGE + "organization.ImageName", "IMAGE_NAME=\\u6807\\u5fd7.png"));
	}

	@Test
	public void imagePathScalesTheImage() throws Exception {
		File logo = folder.newFile("logo.png");
		ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", logo);
		String address = (String) run(PACKAGE + "organization.ImagePath", "ORGANIZATION_CODE=ORG_B", "IMAGE_NAME=logo.png",
				"requestPath.norvono=/lock", "file=" + logo);
		// 13 is the length of file_address=, so the rest is the Base64 path of the stored image.
		String path = new String(Base64.getDecoder().decode(address.substring(address.indexOf("file_address=") + 13)), StandardCharsets.UTF_8);
		assertTrue(address.startsWith("/lock?"));
		// The 2000 by 1000 image is scaled to 1280 wide, and the unscaled file is kept beside it
		// with an original_ prefix.
		assertEquals(1280, ImageIO.read(new File(path)).getWidth());
		assertTrue(new File(new File(path).getParentFile(), "original_logo.png").isFile());
	}
}
