/*
 * Provides one shared AjaxResultPo built with true, used as a ready page reply.
 */
package com.valmezo.usportal.common;

/**
 * 页面请求应答常量
 */
public class Constants {
	public static final AjaxResultPo SUCCESS = new AjaxResultPo(true);
}
