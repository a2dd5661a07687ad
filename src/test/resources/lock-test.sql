-- A small company: Alpha Group over Beta Company (Sales, Field Sales), and Gamma Trading. The password is "secret".
DELETE FROM CD_ORGANIZATION; DELETE FROM CD_DUTY; DELETE FROM CD_STAFFER; DELETE FROM CD_PERSON; DELETE FROM CD_CLASSIFIED;
DELETE FROM CD_PERMISSION_CONTROL; DELETE FROM CD_LOGON_ACCOUNT; DELETE FROM CD_CAPTCHA; DELETE FROM CAPTCHA; DELETE FROM CD_LOGON_RECORD;
INSERT INTO CD_ORGANIZATION (RECORD_CODE, SORT_NUMBER, TYPE, FULL_NAME, PARENT_CODE) VALUES
	('ORG_A', 1, 'organization', 'Alpha Group', '0'), ('ORG_B', 2, 'organization', 'Beta Company', 'ORG_A'),
	('DEP_B1', 3, 'department', 'Sales', 'ORG_B'), ('DEP_B2', 4, 'department', 'Field Sales', 'DEP_B1'),
	('ORG_C', 5, 'organization', 'Gamma Trading', '-1');
INSERT INTO CD_DUTY (RECORD_CODE, SORT_NUMBER, CLASSIFIED_ID, DEPARTMENT_CODE, FULL_NAME) VALUES
	('DUTY_SALES', 1, 'L2', 'DEP_B2', 'Salesman'), ('DUTY_HEAD', 2, 'L1', 'DEP_B1', 'Sales Director'),
	('DUTY_CLERK', 3, NULL, 'ORG_C', 'Clerk');
INSERT INTO CD_STAFFER (RECORD_CODE, DUTY_CODE, PERSON_CODE) VALUES
	('S1', 'DUTY_SALES', 'P1'), ('S2', 'DUTY_HEAD', 'P2'), ('S3', 'DUTY_CLERK', 'P2');
INSERT INTO CD_PERSON (RECORD_CODE, CREATOR, CLASSIFIED_ID, ORGANIZATION_CODE, PERSON_NAME) VALUES
	('P1', 'admin', NULL, 'ORG_B', 'Li Lei'), ('P2', 'admin', NULL, 'DEP_B1', 'Han Meimei'),
	('P3', 'admin', 'L3', 'ORG_B', 'Wang Wu'), ('P4', 'admin', 'L1', 'ORG_B', 'Zhao Liu'),
	('P5', 'admin', 'L3', 'ORG_C', 'Sun Qi');
INSERT INTO CD_LOGON_ACCOUNT (RECORD_CODE, PERSON_CODE, ACCOUNT_NAME, TYPE, PASSWORD, STATUS, IS_ACTIVE) VALUES
	('A1', 'P1', 'lilei', 'staff', 'yWFM/pqgHWBGbNvH/qzctQ==', 'normal', 'true'),
	('A2', 'P2', 'hanmei', 'staff', 'yWFM/pqgHWBGbNvH/qzctQ==', 'normal', 'true'),
	('A3', NULL, 'boss', 'manager', 'yWFM/pqgHWBGbNvH/qzctQ==', 'official', 'true'),
	('A4', 'P5', 'sunqi', 'staff', 'yWFM/pqgHWBGbNvH/qzctQ==', 'locked', 'true');
INSERT INTO CD_CLASSIFIED (RECORD_CODE, SORT_NUMBER, CLASSIFIED_ID, PARENT_CODE, CLASSIFIED_NAME) VALUES
	('C1', 1, 'L1', '0', 'Secret'), ('C2', 2, 'L2', 'L1', 'Confidential'), ('C3', 3, 'L3', 'L2', 'Internal');
INSERT INTO CD_PERMISSION_CONTROL (RECORD_CODE, OWNER_TYPE, OWNER_CODE, BUDDLE_ID, CATALOG_ID, OPERATION) VALUES
	('R1', 'account', 'lilei', 'lock', 'lock.organization', 'search'),
	('R2', 'duty', 'DUTY_SALES', 'lock', 'lock.classified', 'search,modify'),
	('R3', 'department', 'DEP_B2', 'lock', 'lock.person', 'search,modify,remove'),
	('R4', 'organization', 'ORG_B', 'lock', 'lock.duty', 'search');
INSERT INTO CD_CAPTCHA VALUES ('K1', '', 't0k3n', 'hanmei', 4102444800000), ('K3', '', 'v1s1t', 'guest', 4102444800000);
INSERT INTO CAPTCHA VALUES ('K2', '9999', NULL, 'session-1', 4102444800000);
