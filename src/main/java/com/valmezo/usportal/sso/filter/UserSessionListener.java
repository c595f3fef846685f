/*
 * Tells the SSO server to log out whenever a servlet session ends, by posting the session's stored
 * key to the logout address in SsoPostParams.
 */
package com.valmezo.usportal.sso.filter;

import com.valmezo.usportal.common.HttpPostUtils;
import com.valmezo.usportal.sso.constant.SsoPostParams;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * session 会话监听
 * 
 *
 */
public class UserSessionListener implements HttpSessionListener {

    private Logger logger = Logger.getLogger(UserSessionListener.class);

    @Override
    public void sessionCreated(HttpSessionEvent event) {

    }
  
    /**
     * 会话失效，发送登出请求
     * 
     * @param event
     */
    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
        // 发送登出请求
        Map<String, String> postMap = new HashMap<String, String>();
        // Read from the ending session's attributes; for a session that never logged in the key is
        // null and the post is still sent.
        String sessionKey = (String) event.getSession().getAttribute(SsoPostParams.CLIENT_SESSION_SESSIONKEY);
        postMap.put("sessionKey", sessionKey);

        HttpPostUtils.httpPost(SsoPostParams.SSOLOGOUT_URL, postMap);
        logger.debug("sessionKey 失效");

    }
}
