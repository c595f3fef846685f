/*
 * Maps the stored user type codes "0" and "1" to enum constants, each carrying its code and a
 * Chinese label.
 */
package com.valmezo.usportal.privilege.util;

import org.apache.commons.lang.StringUtils;

/**
 * 用户类型
 */
public enum UserTypeConstants {
		
	/**
	 * 运营商管理员
	 */
	TYPE0("0","运营商管理员"),
	
	/**
	 * SP管理员
	 */
	TYPE1("1","SP管理员");
	
	/**
	 * Public and settable, so getEnum matches against whatever code was last assigned, not
	 * necessarily the declared one.
	 */
	public String value;
	public String desc;
	
	private UserTypeConstants(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	/**
	 * 获得枚举类
	 * @param value
	 * @return
	 */
	public static UserTypeConstants getEnum(String value){
		// Compares codes case-insensitively; with the codes as declared, getEnum("1") returns
		// TYPE1, while null or an unknown code such as "2" returns null.
		for(UserTypeConstants userType: UserTypeConstants.values()){
			if(StringUtils.equalsIgnoreCase(userType.value, value)){
				return userType;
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
