package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 组织机构-实体。
 */
public interface Organization extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_ORGANIZATION";
	
	/**
	 * 实体的资源视图名称。
	 */
	public final static String RESOURCE_VIEW_NAME = "V_ORGANIZATION_PERSON";
	
	
	/**
	 * 组织机构类型。
	 */
	public final static String TYPE = "TYPE";
	/**
	 * 组织机构类型-组织机构。
	 */
	public final static String TYPE_ORGANIZATION = "organization";
	/**
	 * 组织机构类型-部门。
	 */
	public final static String TYPE_DEPARTMENT = "department";
	
	/**
	 * 组织机构性质。
	 */
	public final static String NATURE = "NATURE";
	/**
	 * 组织机构性质-组织机构。
	 */
	public final static String NATURE_ORGANIZATION = "organization";
	/**
	 * 组织机构性质-企业。
	 */
	public final static String NATURE_ENTERPRISE = "enterprise";
	/**
	 * 组织机构性质-商户。
	 */
	public final static String NATURE_MERCHANT = "merchant";
	/**
	 * 组织机构性质-客户。
	 */
	public final static String NATURE_CUSTOMER = "customer";
	/**
	 * 组织机构性质-供应商。
	 */
	public final static String NATURE_PROVIDER = "provider";
	
	/**
	 * 层级编号。
	 */
	public final static String LEVEL_NUMBER = "LEVEL_NUMBER";
	/**
	 * 所在国家。
	 */
	public final static String COUNTRY_NAME = "COUNTRY_NAME";
	/**
	 * 所在省市。
	 */
	public final static String PROVINCE_NAME = "PROVINCE_NAME";
	/**
	 * 所在城市。
	 */
	public final static String CITY_NAME = "CITY_NAME";
	/**
	 * 所在市县。
	 */
	public final static String COUNTY_NAME = "COUNTY_NAME";
	/**
	 * 所在地址的邮政编码。
	 */
	public final static String POSTCODE = "POSTCODE";
	/**
	 * 一体化代码。
	 */
	public final static String UNICODE = "UNICODE";
	/**
	 * 商号缩写。
	 */
	public final static String ABBREVIATION = "ABBREVIATION";
	/**
	 * 商号简称。
	 */
	public final static String SHORTENED_FORM = "SHORTENED_FORM";
	/**
	 * 商号全称。
	 */
	public final static String FULL_NAME = "FULL_NAME";
}
