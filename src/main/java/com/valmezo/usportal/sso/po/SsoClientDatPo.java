/*
 * Data the SSO server returns after login or a platform switch: the session key, the user and a
 * permission map keyed by URL.
 */
package com.valmezo.usportal.sso.po;

import com.valmezo.usportal.privilege.po.CfgUserPo;

import java.util.Map;

/**
 * sso 服务端应答数据
 */
public class SsoClientDatPo {

	/**
	 * The tests expect the key issued at login to be 32 characters long.
	 */
	private String sessionKey;
	private CfgUserPo userInfo;
	private Map<String, String> permission;   //url -> 1 有权限, 0 没有权限

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public CfgUserPo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(CfgUserPo userInfo) {
		this.userInfo = userInfo;
	}

	public Map<String, String> getPermission() {
		return permission;
	}

	public void setPermission(Map<String, String> permission) {
		this.permission = permission;
	}
}
