/*
 * Checks the organization and classified trees and the belonging lists against the fixture by
 * running each processor and comparing its whole output string. Children nest inside their
 * parent's node element, and belonging lists are quoted codes joined by commas, nearest first.
 */
package com.norvono.lock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CatalogTest extends LockTestBase {

	private static final String ORGANIZATION_TREE = "com.norvono.lock.processor.catalog.OrganizationTreeSearch";
	private static final String BELONG_ACCOUNT = "com.norvono.lock.processor.data.OrganizationBelongAccountSearch";
	private static final String BELONG_ANY = "com.norvono.lock.processor.data.OrganizationBelongAnySearch";
	/**
	 * Sales with Field Sales nested inside. It is used both as Beta Company's subtree and as a
	 * tree asked for directly.
	 */
	private static final String SALES = "<node code=\"DEP_B1\" type=\"department\" name=\"Sales\">"
			+ "<node code=\"DEP_B2\" type=\"department\" name=\"Field Sales\"></node></node>";
	/** Where the salesman's duty lies: lilei's only duty. */
	private static final String SALESMAN_BELONG = "<organization.belong.account><duty.account>'DUTY_SALES'</duty.account>"
			+ "<department.account>'DEP_B2','DEP_B1'</department.account><organization.account>'ORG_B','ORG_A'</organization.account>"
			+ "</organization.belong.account>";
	private static final String BETA = "<node code=\"ORG_B\" type=\"organization\" name=\"Beta Company\">" + SALES + "</node>";

	@Test
	public void organizationTreeOfAccount() throws Exception {
		// lilei gets only ORG_B, the first organization above its department, with its subtree;
		// ORG_A above it is not a root here.
		assertEquals(BETA, run(ORGANIZATION_TREE, "account=lilei", "buddle=lock", "catalog=lock.organization"));
	}

	@Test
	public void organizationTreeRules() throws Exception {
		// admin sees every top organization in sort order: ORG_A, with Beta Company nested in it,
		// and ORG_C.
		assertEquals("<node code=\"ORG_A\" type=\"organization\" name=\"Alpha Group\">" + BETA + "</node>"
				+ "<node code=\"ORG_C\" type=\"organization\" name=\"Gamma Trading\"></node>",
				run(ORGANIZATION_TREE, "account=admin", "buddle=lock", "catalog=lock.organization"));
		// A given ORGANIZATION_RECORD_CODE yields only that code's children, with no node for
		// ORG_B itself.
		assertEquals(SALES, run(ORGANIZATION_TREE, "account=lilei", "buddle=lock", "catalog=lock.organization", "ORGANIZATION_RECORD_CODE=ORG_B"));
		// hanmei's tree is expected to be the empty string, not an empty element.
		assertEquals("", run(ORGANIZATION_TREE, "account=hanmei", "buddle=lock", "catalog=lock.organization"));
	}

	@Test
	public void classifiedTree() throws Exception {
		// The three classified levels form a chain, each nested in the one above.
		assertEquals("<node id=\"L1\" name=\"Secret\"><node id=\"L2\" name=\"Confidential\"><node id=\"L3\" name=\"Internal\"></node></node></node>",
				run("com.norvono.lock.processor.catalog.ClassifiedTreeSearch", "account=lilei", "buddle=lock", "catalog=lock.classified"));
	}

	@Test
	public void belongOfAccount() throws Exception {
		assertEquals(SALESMAN_BELONG, run(BELONG_ACCOUNT, "account=lilei"));
	}

	@Test
	public void belongOfAccountRules() throws Exception {
		assertEquals("", run(BELONG_ACCOUNT, "account=admin"));
		assertEquals("<organization.belong.account><duty.account>'DUTY_HEAD','DUTY_CLERK'</duty.account><department.account></department.account>"
				+ "<organization.account>'ORG_C'</organization.account></organization.belong.account>",
				run(BELONG_ACCOUNT, "account=hanmei", "ORGANIZATION_RECORD_CODE=ORG_C"));
	}

	@Test
	public void belongOfDuty() throws Exception {
		// Asking by DUTY_SALES gives the same belonging as lilei, whose only duty it is.
		assertEquals(SALESMAN_BELONG, run(BELONG_ANY, "DUTY_RECORD_CODE=DUTY_SALES"));
	}

	@Test
	public void belongOfDepartmentAndOrganization() throws Exception {
		// Asked by department, the output has no duty element and lists only DEP_B1, with
		// organizations from ORG_B up to ORG_A. Asked by organization, only the organization
		// element remains.
		assertEquals("<organization.belong.account><department.account>'DEP_B1'</department.account>"
				+ "<organization.account>'ORG_B','ORG_A'</organization.account></organization.belong.account>", run(BELONG_ANY, "DEPARTMENT_RECORD_CODE=DEP_B1"));
		assertEquals("<organization.belong.account><organization.account>'ORG_C'</organization.account></organization.belong.account>",
				run(BELONG_ANY, "ORGANIZATION_RECORD_CODE=ORG_C"));
	}
}
