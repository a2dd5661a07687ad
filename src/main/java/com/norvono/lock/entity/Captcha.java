package com.norvono.lock.entity;

import com.norvono.dirigible.element.entity.Entity;

/**
 * 登录认证-验证码的实体。
 */
public interface Captcha extends Entity {
	
	/**
	 * 实体的资源名称。
	 */
	public final static String RESOURCE_NAME = "CD_CAPTCHA";
	
}
