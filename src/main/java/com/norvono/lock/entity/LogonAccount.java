package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 登录账号-实体。
 */
public interface LogonAccount extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_LOGON_ACCOUNT";
	
	/**
	 * 隶属人员的编码。
	 */
	public final static String PERSON_CODE = "PERSON_CODE";
	/**
	 * 账号名称。
	 */
	public final static String ACCOUNT_NAME = "ACCOUNT_NAME";
	/**
	 * 账号类型。
	 */
	public final static String TYPE = "TYPE";
}
