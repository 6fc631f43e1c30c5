package com.solrolor.devices.model;

/**
 * The envelope of every reply: code 200 is success, msg the server's message.
 */
public class ApiResult {

	private int code;

	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
	}
}
