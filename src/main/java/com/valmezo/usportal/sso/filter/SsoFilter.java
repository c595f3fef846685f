/*
 * Guards each request with the SSO login kept by SsoClient. doFilter strips the context path, lets
 * static suffixes, "/" and configured URLs through, then makes sure the session is logged in,
 * using a sessionKey request parameter to switch this platform onto an SSO session when needed. It
 * then asks SsoClient.hasPrivilege about the URL and its parent paths, and passes, rejects or
 * redirects. init copies filter parameters into the shared SsoPostParams statics and builds the
 * redirect script, so it must run before doFilter.
 */
package com.valmezo.usportal.sso.filter;

import com.valmezo.usportal.common.AjaxResultPo;
import com.valmezo.usportal.sso.client.SsoClient;
import com.valmezo.usportal.sso.constant.SsoPostParams;
import com.valmezo.xframe.utils.JsonUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * sso 过滤器
 */
public class SsoFilter implements Filter {
    
	final  Log logger = LogFactory.getLog(SsoFilter.class );
	
	/**
	 * Separated by commas or spaces; init replaces it only with a nonblank parameter. Matching is
	 * case-sensitive, so "PNG" is not skipped.
	 */
	private String ignorePrivilegeUrlSuffix = "css,gif,png,jpg,jpeg,js,swf,txt,ico";   //无视权限的URL 后缀
	private String ignorePrivilegeUrl = "";   								   //无视权限的URL
	/**
	 * Built in init around the login page address; printed as the response body so the browser
	 * shows an alert and sends the top window to login.
	 */
	private String redirectScript = "";
	
	
    public void destroy() {
    }

    private  void responseResult(HttpServletRequest req,
			 HttpServletResponse res, String msg) throws IOException {
		
		  String accept = req.getHeader("Accept");
		  // StringUtils.indexOf gives -1 for a missing header, so such requests get plain text;
		  // "application/json" has "json" at index 12 and gets a JSON AjaxResultPo built with
		  // false and the message.
		  if (StringUtils.indexOf(accept, "json")>0){
		     res.setContentType("text/json; charset=UTF-8");
			 res.getWriter().print(JsonUtils.toJson(new AjaxResultPo(false,msg))) ;    
		  }else{
		  	res.setContentType("text/html; charset=UTF-8");
			res.getWriter().print(msg) ;
		  }

	}

 
    public void doFilter(ServletRequest request, ServletResponse response,  FilterChain chain) throws IOException, ServletException {
        
    	 HttpServletRequest req = (HttpServletRequest)request ;
         HttpServletResponse res = (HttpServletResponse) response;

         // E.g. context "/app" and URI "/app/user/list.do" give url "/user/list.do" and suffix
         // "do"; a path without a dot gives a blank suffix and skips the suffix check.
         String url =  StringUtils.substringAfter( req.getRequestURI(),req.getContextPath());
         String subfix = StringUtils.substringAfterLast(url, "."); 
         
         //无视权限的URL后缀
         if(StringUtils.isNotBlank(subfix)){
        	 if(ArrayUtils.contains(StringUtils.split(ignorePrivilegeUrlSuffix, ", "), subfix) ){
        		  chain.doFilter(request, response); 
        		  return ;
        	 }
         }
         
         //无视权限的URL
         if(url.equalsIgnoreCase("/")){
         	chain.doFilter(request, response); 
     	    return ;
         }
         // ignorePrivilegeUrl may be null when the parameter is absent, which the blank test
         // covers; entries must equal the path exactly.
         if(StringUtils.isNotBlank (ignorePrivilegeUrl)){
        	if(ArrayUtils.contains(StringUtils.split(ignorePrivilegeUrl, ", "), url) ){ 
        		 chain.doFilter(request, response); 
        		 return;
        	}
         }
         
         // Not logged in: the only way forward is a sessionKey request parameter, which is handed
         // to the SSO server to bind this platform's session.
         if(!SsoClient.isHasLogin(req)){
        	 
        	 
        	 String sessionKey = req.getParameter(SsoPostParams.SESSIONKEY);
        	 logger.debug("未登录获取到sessionKey," + url);
             if(StringUtils.isBlank(sessionKey)){
            	 
            	 // Only POST requests asking for JSON get a JSON error; everything else, including
            	 // JSON GETs, gets the redirect script.
            	 if(req.getMethod().equalsIgnoreCase("post") && StringUtils.indexOf(req.getHeader("Accept"), "json") > 0 ){
            		 logger.debug("json post" + url);
            		 responseResult(req, res, "没有登录或会话过期,请重新登录"); 
            		 return ;
            	 }
            	 
            	 logger.debug("没有登录或会话过期,请重新登录," + url);
            	 res.setContentType("text/html; charset=UTF-8");
     			 res.getWriter().print(redirectScript) ;
                 return ;
             }
        	 
        	// On success platformSwitch has filled the session attributes, so the request falls
        	// through to the checks below as logged in.
        	if(!SsoClient.platformSwitch(sessionKey, SsoPostParams.LOCAL_PLATFORMID, req)){
        	  
        		logger.debug("平台切换失败,请重新登录");
        		
              	res.setContentType("text/html; charset=UTF-8");
      			res.getWriter().print(redirectScript) ;
                
             	return ;
        		
        	}
        	
         }
         
         
         
         // A logged-in session may still be handed a different key; a case-insensitive mismatch
         // triggers a new platform switch, while an equal or absent parameter changes nothing.
         String sessionKey = SsoClient.getSessionKey(req);
         
         if( StringUtils.isNotBlank(sessionKey)  ){
        	 String sKey = req.getParameter(SsoPostParams.SESSIONKEY);
        	 
        	 if(StringUtils.isNotBlank(sKey) ){
        		 if(!sessionKey.equalsIgnoreCase(sKey)){
        			 if(!SsoClient.platformSwitch(sKey, SsoPostParams.LOCAL_PLATFORMID, req)){
                        logger.debug("平台切换失败,请重新登录");

                       	res.setContentType("text/html; charset=UTF-8");
               			res.getWriter().print(redirectScript) ;
                 	   
                 		return ;
                	 
        			 }
        		 }
        		 
        	 }
        	 
         }
         
         //校验权限
         
         while (true){
        	 
        	 int r = SsoClient.hasPrivilege(url,req) ;
        	
	         if(r==0  ){
	        	 chain.doFilter(request, response); 
		         return ;
	         }
	         
	         if(r == 2){
	        	logger.debug("您没有相应操作权限,请与管理员联系:" +url);
	         	responseResult( req,  res, "您没有相应操作权限,请与管理员联系!") ;
		        return ;
	         }else if (r==1){
	            url = StringUtils.substringBeforeLast(url,"/");
	            if(url.isEmpty() ==false){
	            	continue ;
	            }
	            chain.doFilter(request, response)  ; 
	            return ;
	         }else{
	        	 // Result -1: the login attributes are gone, so the browser is sent to the login
	        	 // page.
	        	 res.setContentType("text/html; charset=UTF-8");
     			res.getWriter().print(redirectScript) ;
	            return ;
	         }
        	 
         }
         
    }

    public void init(FilterConfig fConfig) throws ServletException {
    	if(logger.isInfoEnabled()){
			logger.info("初始化 SsoFilter .... begin") ;
		}
    	
    	// Each parameter is optional; a blank value keeps the current default or static value.
    	String usPortalLoginIndex = fConfig.getInitParameter("USPortalLoginIndex");
    	String ssoServerUrl = fConfig.getInitParameter("ssoServerUrl");
    	String localPlatformId = fConfig.getInitParameter("localPlatformId");
    	String suffix = fConfig.getInitParameter("ignorePrivilegeUrlSuffix");
    	
    	if(StringUtils.isNotBlank(suffix)){
    		this.ignorePrivilegeUrlSuffix = suffix ;
    	}
    	// Assigned as given, even null; doFilter tests it for blank before use.
    	this.ignorePrivilegeUrl = fConfig.getInitParameter("ignorePrivilegeUrl");
    	if(StringUtils.isNotBlank(usPortalLoginIndex)){
    		SsoPostParams.USPORTAL_LOGIN_INDEX = usPortalLoginIndex ;
    	}
    	
    	if(StringUtils.isNotBlank(ssoServerUrl)){
    		// Each SSO endpoint is the server base plus a fixed path, e.g. base + "/login";
    		// SsoClient posts to these.
    		SsoPostParams.SSOLOGIN_URL = ssoServerUrl + "/login" ;
    		SsoPostParams.SSOPLATFORMSWITCH_URL = ssoServerUrl + "/platformSwitch" ;
    		SsoPostParams.SSOLOGOUT_URL = ssoServerUrl + "/logout" ;
    		SsoPostParams.GET_PERMISSIONS_URL = ssoServerUrl + "/getPermissions" ;
    	}
    	if(StringUtils.isNotBlank(localPlatformId)){
    		SsoPostParams.LOCAL_PLATFORMID = localPlatformId ;
    	}
    	 // Built after USPORTAL_LOGIN_INDEX is set, so the script holds the configured login
    	 // address, or an empty one if none was ever given.
    	 redirectScript = "<script type=\"text/javascript\">alert(\"没有登录或会话过期,请重新登录\"); top.location.href=\""+SsoPostParams.USPORTAL_LOGIN_INDEX+"\"; </script>" ;
    	
    	if(logger.isInfoEnabled()){
			logger.info("初始化 SsoFilter ....end") ;
		}
    }
}
