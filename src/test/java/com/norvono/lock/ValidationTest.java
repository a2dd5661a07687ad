/*
 * Runs the logon, permission, secrecy and secret verifications on the fixture's accounts and
 * records. Logon returns a map of names and quoted codes, and refusals surface as exception
 * messages. Secrecy is a bit mask: 1 for search, 2 for modify and 4 for remove.
 */
package com.norvono.lock;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class ValidationTest extends LockTestBase {

	private static final String LOGON = "com.norvono.lock.validation.LogonVerification";
	private static final String PERMISSION = "com.norvono.lock.validation.PermissionVerification";
	private static final String SECRECY = "com.norvono.lock.validation.SecrecyVerification";
	private static final String SECRET = "com.norvono.lock.validation.SecretVerification";
	/** MD5 of the fixture's password "secret". */
	private static final String PASSWORD = "password=5eb65d433a752f20d1da4eb86c784c8a";

	@Test
	public void logonGivesNamesAndCodes() throws Exception {
		// Only lilei's nearest organization, ORG_B, is listed, and the department name is that of
		// DEP_B2, its duty's department.
		Map<?, ?> information = (Map<?, ?>) run(LOGON, "account=lilei", PASSWORD);
		assertEquals("Li Lei", information.get("personNameOfAccount.norvono"));
		assertEquals("'DUTY_SALES'", information.get("dutyCodeOfAccount.norvono"));
		assertEquals("Field Sales", information.get("departmentNameOfAccount.norvono"));
		assertEquals("'ORG_B'", information.get("organizationCodeOfAccount.norvono"));
	}

	@Test
	public void logonRefusals() {
		// Each refusal has its own message: an unknown account, sunqi's account, a wrong password,
		// a guest's token, and a captcha given with a session.
		assertRefused("com.norvono.logon.Invalide", LOGON, "account=nobody", PASSWORD);
		assertRefused("com.norvono.AuthorizationNotAccept", LOGON, "account=sunqi", PASSWORD);
		assertRefused("com.norvono.Invalide", LOGON, "account=lilei", "password=wrong");
		assertRefused("com.norvono.Invalide", LOGON, "account=hanmei", "password=wrong");
		assertRefused("com.norvono.Invalide", LOGON, "account=guest", "token=v1s1t");
		assertRefused("验证码不正确", LOGON, "account=lilei", PASSWORD, "captcha.norvono=1234", "SESSION_ID=session-1");
	}

	@Test
	public void logonByToken() throws Exception {
		// A valid token lets hanmei in despite a wrong password, and also with no password at all.
		Map<?, ?> information = (Map<?, ?>) run(LOGON, "account=hanmei", "password=wrong", "token=t0k3n");
		assertEquals("'DUTY_HEAD','DUTY_CLERK'", information.get("dutyCodeOfAccount.norvono"));
		assertEquals("P2", ((Map<?, ?>) run(LOGON, "account=hanmei", "token=t0k3n")).get("personCodeOfAccount.norvono"));
	}

	@Test
	public void permissionOfAccount() throws Exception {
		assertEquals(true, run(PERMISSION, "account=lilei", "buddle=lock", "catalog=lock.organization", "operation=search"));
	}

	@Test
	public void permissionThroughOwners() throws Exception {
		// lilei's grants also come through its duty, department and organization. Modify on
		// lock.duty is not granted, and hanmei lacks search on lock.organization.
		assertEquals(true, run(PERMISSION, "account=lilei", "buddle=lock", "catalog=lock.classified", "operation=modify"));
		assertEquals(true, run(PERMISSION, "account=lilei", "buddle=lock", "catalog=lock.person", "operation=remove"));
		assertEquals(true, run(PERMISSION, "account=lilei", "buddle=lock", "catalog=lock.duty", "operation=search"));
		assertEquals(false, run(PERMISSION, "account=lilei", "buddle=lock", "catalog=lock.duty", "operation=modify"));
		assertEquals(false, run(PERMISSION, "account=hanmei", "buddle=lock", "catalog=lock.organization", "operation=search"));
	}

	@Test
	public void secrecyOfGrantedRecord() throws Exception {
		// 7 is 1 + 2 + 4: P2's organization chain reaches lilei's organization, and all three
		// operations are granted on lock.person.
		assertEquals(7, run(SECRECY, "account=lilei", "buddle=lock", "catalog=lock.person", "resource=CD_PERSON", "record=P2"));
	}

	@Test
	public void secrecyRules() throws Exception {
		// admin and boss get the full mask 7 even for P5, while lilei, whose organizations P5 lies
		// outside, gets 0.
		assertEquals(7, run(SECRECY, "account=admin", "buddle=lock", "catalog=lock.person", "resource=CD_PERSON", "record=P5"));
		assertEquals(7, run(SECRECY, "account=boss", "buddle=lock", "catalog=lock.person", "resource=CD_PERSON", "record=P5"));
		assertEquals(0, run(SECRECY, "account=lilei", "buddle=lock", "catalog=lock.person", "resource=CD_PERSON", "record=P5"));
		// On lock.classified only search and modify are granted, so the mask is 1 + 2 = 3.
		assertEquals(3, run(SECRECY, "account=lilei", "buddle=lock", "catalog=lock.classified", "resource=CD_PERSON", "record=P2"));
	}

	@Test
	public void secretOfLevelBelowDuty() throws Exception {
		// P3's level lies below the level of lilei's duty, which is found by walking up the
		// level's parents.
		assertEquals(true, run(SECRET, "account=lilei", "resource=CD_PERSON", "record=P3"));
	}

	@Test
	public void secretRules() throws Exception {
		// P4 is refused to lilei but allowed to admin, to lilei when listed as an owner, and to
		// hanmei.
		assertEquals(false, run(SECRET, "account=lilei", "resource=CD_PERSON", "record=P4"));
		assertEquals(true, run(SECRET, "account=admin", "resource=CD_PERSON", "record=P4"));
		assertEquals(true, run(SECRET, "account=lilei", "resource=CD_PERSON", "record=P4", "owners=boss,lilei"));
		assertEquals(true, run(SECRET, "account=hanmei", "resource=CD_PERSON", "record=P4"));
		assertEquals(false, run(SECRET, "account=lilei", "resource=CD_PERSON", "record=P5"));
	}
}
