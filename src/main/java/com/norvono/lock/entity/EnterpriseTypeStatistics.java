package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 组织机构-企业类型统计-实体。
 */
public interface EnterpriseTypeStatistics extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "V_ENTERPRISE_TYPE_CHART";
	
	/**
	 * 计数项目。
	 */
	public final static String COUNT_ITEM = "COUNT_ITEM";
	
	/**
	 * 计数数量。
	 */
	public final static String COUNT_NUMBER = "COUNT_NUMBER";
	
}
