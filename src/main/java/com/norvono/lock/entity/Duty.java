package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 职务信息-实体。
 */
public interface Duty extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_DUTY";
	
	/**
	 * 所属部门编码。
	 */
	public final static String DEPARTMENT_CODE = "DEPARTMENT_CODE";
	/**
	 * 是否主管职务。
	 */
	public final static String IS_DIRECTOR = "IS_DIRECTOR";
	/**
	 * 职务简称。
	 */
	public final static String SHORTENED_FORM = "SHORTENED_FORM";
	/**
	 * 职务全称。
	 */
	public final static String FULL_NAME = "FULL_NAME";
}
