package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 任职信息-实体。
 */
public interface Staffer extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_STAFFER";
	
	/**
	 * 职务编码。
	 */
	public final static String DUTY_CODE = "DUTY_CODE";
	/**
	 * 从属人员的编码。
	 */
	public final static String PERSON_CODE = "PERSON_CODE";
	
}
