<%@ page contentType="text/html; charset=UTF-8" import="com.valmezo.usportal.sso.client.SsoClient" %>
<html>
<body>
<p>登出结果：<%= SsoClient.logout(request) %></p>
<a href="login.jsp">登录</a>
</body>
</html>
