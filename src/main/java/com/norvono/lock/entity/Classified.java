package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 涉密等级-实体。
 */
public interface Classified extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_CLASSIFIED";
	
	/**
	 * 父级编码。
	 */
	public final static String PARENT_CODE = "PARENT_CODE";
	/**
	 * 层级编号。
	 */
	public final static String CLASSIFIED_ID = "CLASSIFIED_ID";
	/**
	 * 等级名称。
	 */
	public final static String CLASSIFIED_NAME = "CLASSIFIED_NAME";
	
}
