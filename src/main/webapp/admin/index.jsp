<%@ page contentType="text/html; charset=UTF-8" import="com.valmezo.usportal.sso.client.SsoClient,com.valmezo.usportal.platformconfig.util.ConfigUtil" %>
<html>
<body>
<h1><%= ConfigUtil.getString("appTitle", "") %></h1>
<p>用户：<%= SsoClient.getLoginUser(request).getLoginName() %></p>
<p>sessionKey：<%= SsoClient.getSessionKey(request) %></p>
<a href="../logout.jsp">登出</a>
</body>
</html>
