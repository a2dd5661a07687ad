/*
 * Runs the removal and transfer processors, then checks which rows now have a nonzero END_DATE;
 * zero means the row is still in force.
 */
package com.norvono.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Before;
import org.junit.Test;

public class EndDateTest extends LockTestBase {

	private static final String TRANSFER = "com.norvono.lock.processor.quote.duty.TransferEndDate";

	/**
	 * Reloads the fixture before every test, because each test ends rows that the next one expects
	 * in force.
	 */
	@Before
	public void reload() throws Exception {
		load();
	}

	@Test
	public void dutyRemovalEndsItsStaffers() throws Exception {
		run("com.norvono.lock.processor.quote.duty.RemoveEndDate", "DUTY_RECORD_CODE=DUTY_SALES");
		assertNotEquals(0, endDate("CD_STAFFER", "S1"));
		// S2, a staffer row of another duty, stays in force.
		assertEquals(0, endDate("CD_STAFFER", "S2"));
	}

	@Test
	public void transferEndsTheDutyLeft() throws Exception {
		// P2 moves from DUTY_CLERK to DUTY_HEAD: S3, the row of the duty left, ends, and S2 stays.
		run(TRANSFER, "PERSON_CODE=P2", "ADJUST_DUTY_CODE=DUTY_CLERK", "DUTY_CODE=DUTY_HEAD", "IS_TRANSFER=true");
		assertNotEquals(0, endDate("CD_STAFFER", "S3"));
		assertEquals(0, endDate("CD_STAFFER", "S2"));
	}

	@Test
	public void concurrentPostKeepsTheDuty() throws Exception {
		// With IS_TRANSFER false the same move is a concurrent post, so S3 stays in force.
		run(TRANSFER, "PERSON_CODE=P2", "ADJUST_DUTY_CODE=DUTY_CLERK", "DUTY_CODE=DUTY_HEAD", "IS_TRANSFER=false");
		assertEquals(0, endDate("CD_STAFFER", "S3"));
	}

	@Test
	public void organizationRemovalEndsDescendantsDutiesAndStaffers() throws Exception {
		// Removing ORG_B ends both departments under it, their duties and those duties' staffers.
		// The parent ORG_A, DUTY_CLERK and S3 are left alone.
		run("com.norvono.lock.processor.quote.organization.RemoveEndDate", "ORGANIZATION_RECORD_CODE=ORG_B");
		for (String department : new String[] {"DEP_B1", "DEP_B2"}) {
			assertNotEquals(0, endDate("CD_ORGANIZATION", department));
		}
		for (String duty : new String[] {"DUTY_SALES", "DUTY_HEAD"}) {
			assertNotEquals(0, endDate("CD_DUTY", duty));
		}
		assertNotEquals(0, endDate("CD_STAFFER", "S1"));
		assertNotEquals(0, endDate("CD_STAFFER", "S2"));
		assertEquals(0, endDate("CD_ORGANIZATION", "ORG_A"));
		assertEquals(0, endDate("CD_DUTY", "DUTY_CLERK"));
		assertEquals(0, endDate("CD_STAFFER", "S3"));
	}
}
