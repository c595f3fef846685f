<%@ page contentType="text/html; charset=UTF-8" import="com.valmezo.usportal.sso.client.SsoClient,com.valmezo.usportal.sso.constant.SsoPostParams" %>
<html>
<body>
<% if ("POST".equalsIgnoreCase(request.getMethod())) { %>
<p>登录结果：<%= SsoClient.login(request.getParameter("loginName"), request.getParameter("password"), SsoPostParams.LOCAL_PLATFORMID, request) %></p>
<% } %>
<form method="post" action="login.jsp">
	用户名 <input name="loginName"> 密码 <input name="password" type="password"> <input type="submit" value="登录">
</form>
<a href="admin/index.jsp">进入</a> <a href="logout.jsp">登出</a>
</body>
</html>
