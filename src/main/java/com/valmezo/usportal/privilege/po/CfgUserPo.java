/*
 * Serializable holder of a logged-in user's login name, user type and status, all kept as strings.
 */
package com.valmezo.usportal.privilege.po;

import java.io.Serializable;

/**
 * 登录用户
 */
public class CfgUserPo implements Serializable {

	/**
	 * Fixed serialization version; if it changes, instances serialized before the change can no
	 * longer be read.
	 */
	private static final long serialVersionUID = 1L;

	private String loginName;
	/**
	 * Type and status are string codes. The tests look up code "1" with getEnum and get null for
	 * unknown codes.
	 */
	private String userType;   //UserTypeConstants
	private String status;     //UserStatusConstants

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
