/*
 * Shared SSO settings and key names. The mutable statics start empty and are overwritten by
 * SsoFilter.init from its init parameters; SsoClient and UserSessionListener read the endpoint
 * addresses at call time.
 */
package com.valmezo.usportal.sso.constant;

/** 
 * 常量
 * 
 * 
 * */
public class SsoPostParams {

	/**
	 * uds portal 的登录入口
	 */
	public static  String USPORTAL_LOGIN_INDEX = "";
	/*
	 * 用户登录
	 */
	public static  String SSOLOGIN_URL = "";
	/*
	 * 平台切换
	 */
	public static  String SSOPLATFORMSWITCH_URL = "";
	
	/*
	 * 用户登出
	 */
	public static  String SSOLOGOUT_URL = "";
	/*
	 * 获取权限
	 */
	public static  String GET_PERMISSIONS_URL = "";
	
	/**
	 * 本平台 的 id
	 */
	public static  String LOCAL_PLATFORMID = "";
	
    /**
     * Session attribute names under which SsoClient keeps the login state; isHasLogin needs all
     * three to be set.
     */
    public final static String CLIENT_SESSION_SESSIONKEY = "PORTAL_CLIENT_SESSION_SESSIONKEY";
    public final static String CLIENT_SESSION_USERINFO = "PORTAL_CLIENT_SESSION_USERINFO";
    public final static String CLIENT_SESSION_PERMISSION = "PORTAL_CLIENT_SESSION_PERMISSION";
    
    /**
     * SESSIONKEY is also the request parameter name SsoFilter reads to bind a session to this
     * platform.
     */
    public final static String SESSIONKEY = "sessionKey";
    public final static String USERINFO = "userInfo";
    public final static String PERMISSION = "permission";
	
}
