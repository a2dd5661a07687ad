package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 权限控制-实体。
 */
public interface PermissionControl extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_PERMISSION_CONTROL";
	
	/**
	 * 权限所属者类型。
	 */
	public final static String OWNER_TYPE = "OWNER_TYPE";
	/**
	 * 权限所属者编码。
	 */
	public final static String OWNER_CODE = "OWNER_CODE";
	/**
	 * 捆绑包标识。
	 */
	public final static String BUDDLE_ID = "BUDDLE_ID";
	/**
	 * 目录标识。
	 */
	public final static String CATALOG_ID = "CATALOG_ID";
	/**
	 * 目录可操作的操作。
	 */
	public final static String OPERATION = "operation";
	
}
