/*
 * Holds the success flag and optional message sent back to page requests; msg stays null when only
 * the flag is given.
 */
package com.valmezo.usportal.common;

/**
 * 页面请求应答结果
 */
public class AjaxResultPo {

	private boolean success;
	private String msg;

	public AjaxResultPo(boolean success) {
		this.success = success;
	}

	public AjaxResultPo(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}
}
