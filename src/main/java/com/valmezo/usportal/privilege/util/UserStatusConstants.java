/*
 * Maps the stored user status codes "0" and "1" to enum constants, each carrying its code and a
 * Chinese label.
 */
package com.valmezo.usportal.privilege.util;

import org.apache.commons.lang.StringUtils;

/**
 * 用户状态
 */
public enum UserStatusConstants {
		
	/**
	 * 注销
	 */
	LOGOUT("0","注销"),
	
	/**
	 * 正常
	 */
	NORMAL("1","正常");
	
	/**
	 * Public and settable, so getEnum matches against whatever code was last assigned, not
	 * necessarily the declared one.
	 */
	public String value;
	public String desc;
	
	private UserStatusConstants(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 获得枚举类
	 * @param value
	 * @return
	 */
	public static UserStatusConstants getEnum(String value){
		// Compares codes case-insensitively; with the codes as declared, getEnum("1") returns
		// NORMAL, while null or an unknown code such as "2" returns null.
		for(UserStatusConstants userStatus: UserStatusConstants.values()){
			if(StringUtils.equalsIgnoreCase(userStatus.value, value)){
				return userStatus;
			}
		}
		return null;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}
