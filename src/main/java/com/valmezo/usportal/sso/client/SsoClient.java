/*
 * Talks to a remote single sign-on server over HTTP POST and mirrors its answer in the servlet
 * session. login and platformSwitch post form fields, parse the JSON reply into SsoClientDatPo,
 * and on a nonblank session key store the key, user info and permission map under the three
 * CLIENT_SESSION attributes from SsoPostParams. isHasLogin counts the user as logged in only while
 * all three attributes are present, and getLoginUser, getSessionKey and hasPrivilege read them
 * back through it; logout tells the server and then removes them. Server addresses come from
 * SsoPostParams statics that SsoFilter.init fills.
 */
package com.valmezo.usportal.sso.client;

import com.valmezo.usportal.common.HttpPostUtils;
import com.valmezo.usportal.privilege.po.CfgUserPo;
import com.valmezo.usportal.sso.constant.SsoPostParams;
import com.valmezo.usportal.sso.po.SsoClientDatPo;
import com.valmezo.xframe.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * sso客户端 接口
 */
public class SsoClient {

	private static Logger logger = Logger.getLogger(SsoClient.class);

	/**
	 * 登录
	 * 
	 * @param loginName
	 * @param password
	 * @param platformId
	 * @param request
	 * @return
	 */
	public static boolean login(String loginName, String password, String platformId, HttpServletRequest request) {

		// Blank means null, empty or whitespace only; any such argument returns false before any
		// network call, and the values are trimmed afterwards, so " admin " is sent as "admin".
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(password) || StringUtils.isBlank(platformId)) {
			logger.error("登录参数非法 ! loginName,password,platformId 都不能空");
			return false;
		}

		// Only the lowercase hex MD5 digest of the trimmed password is posted, not the text
		// itself.
		String MD5Password = DigestUtils.md5Hex(password.trim());

		Map<String, String> postMap = new HashMap<String, String>();
		postMap.put("loginName", loginName.trim());
		postMap.put("password", MD5Password);
		postMap.put("platformId", platformId.trim());

		try {

			String returnValue = HttpPostUtils.httpPost(SsoPostParams.SSOLOGIN_URL, postMap);

			SsoClientDatPo returnPo = (SsoClientDatPo) JsonUtils.fromJson(returnValue, SsoClientDatPo.class);
			// A reply without a session key counts as a refused login and leaves the session
			// untouched.
			if (StringUtils.isBlank(returnPo.getSessionKey())) {
				return false;
			}

			// getSession() creates a session if none exists; storing a null user info or
			// permission acts as removal, so isHasLogin would still see the user as logged out.
			HttpSession session = request.getSession();
			session.setAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY, returnPo.getSessionKey());
			session.setAttribute(SsoPostParams.CLIENT_SESSION_USERINFO, returnPo.getUserInfo());
			session.setAttribute(SsoPostParams.CLIENT_SESSION_PERMISSION, returnPo.getPermission());

		} catch (Exception e) {
			// Any exception from posting, JSON parsing or reading the reply ends here with false,
			// including a dereference of a null parsed object above.
			logger.error("向服务端发送sso登录请求失败！" + e.getMessage());
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 平台切换
	 * @param sessionKey
	 * @param platformId
	 * @param request
	 * @return
	 */
	public static boolean platformSwitch(String sessionKey, String platformId, HttpServletRequest request) {

		Map<String, String> postMap = new HashMap<String, String>();

		// Same blank check as login, but the caller supplies an existing session key instead of a
		// password, plus the target platform id.
		if (StringUtils.isBlank(sessionKey) || StringUtils.isBlank(platformId)) {
			logger.error("登录参数非法 ! sessionKey,platformId 都不能空");
			return false;
		}

		postMap.put("sessionKey", sessionKey.trim());
		postMap.put("platformId", platformId.trim());

		try {

			String returnValue = HttpPostUtils.httpPost(SsoPostParams.SSOPLATFORMSWITCH_URL, postMap);

			SsoClientDatPo returnPo = (SsoClientDatPo) JsonUtils.fromJson(returnValue, SsoClientDatPo.class);
			if (StringUtils.isBlank(returnPo.getSessionKey())) {
				return false;
			}

			HttpSession session = request.getSession();
			session.setAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY, returnPo.getSessionKey());
			session.setAttribute(SsoPostParams.CLIENT_SESSION_USERINFO, returnPo.getUserInfo());
			session.setAttribute(SsoPostParams.CLIENT_SESSION_PERMISSION, returnPo.getPermission());

		} catch (Exception e) {
			logger.error("向服务端发送sso平台切换请求失败！");
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * 登出
	 * @param request
	 * @return
	 */
	public static boolean logout(HttpServletRequest request) {

		Map<String, String> postMap = new HashMap<String, String>();

		// Without all three session attributes no request is sent and false is returned.
		if (!isHasLogin(request)) {
			return false;
		}

		postMap.put("sessionKey", (String) request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY));

		try {

			// The server reply is ignored; attributes are removed only if the post returns without
			// throwing, so on failure the local login stays in place.
			HttpPostUtils.httpPost(SsoPostParams.SSOLOGOUT_URL, postMap);

			HttpSession session = request.getSession();
			session.removeAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY);
			session.removeAttribute(SsoPostParams.CLIENT_SESSION_USERINFO);
			session.removeAttribute(SsoPostParams.CLIENT_SESSION_PERMISSION);

		} catch (Exception e) {
			logger.error("向服务端发送sso登出请求失败！");
			e.printStackTrace();
			return false;
		}

		return true;
	}


	/**
	 * 是否已经登陆
	 * @param request
	 * @return
	 */
	public static boolean isHasLogin(HttpServletRequest request){
		// getSession() creates a session when none exists, so a fresh session simply has no
		// attributes and gives false.
		if((request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY) == null) ||
				request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_USERINFO) == null
				|| request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_PERMISSION) == null){
			return false;
		}

		return true;
	}

	/**
	 * 获取已经登陆的用户
	 * @param request
	 * @return
	 */
	public static CfgUserPo getLoginUser(HttpServletRequest request){

		CfgUserPo user = null;
		
		if(isHasLogin(request)){
			user = (CfgUserPo)request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_USERINFO);
		}
		
		return user;
	}
	
	/**
	 * 获取session key
	 * @param request
	 * @return
	 */
	public static String getSessionKey(HttpServletRequest request){
		
		String sessionKey = null;
		
		if(isHasLogin(request)){
			sessionKey = (String)request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY);
		}
		
		return sessionKey;
	}
	
	/***
	 * 判断是否有权限
	 * @param url
	 * @param request
	 * @return -1 没有登录  0 具有权限  1没有相应url配置  2没有相应操作权限
	 */
	public static int hasPrivilege(String url, HttpServletRequest request) {

		Map<String, String> permissionList = null;

		if (isHasLogin(request)) {

			// Lookup is exact and case-sensitive. E.g. with {"/user/list.do":"1"}, "/user/list.do"
			// gives 0, "/user/add.do" gives 1 as it is absent, and a stored value of "0" would
			// give 2; any other nonblank value grants access.
			permissionList = (Map<String, String>) request.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_PERMISSION);
			String v = permissionList.get(url);
			if (StringUtils.isBlank(v)) {
				return 1;
			}

			if (v.equalsIgnoreCase("0")) {
				return 2;
			}
		} else {
			return -1;
		}

		return 0;
	}
}
