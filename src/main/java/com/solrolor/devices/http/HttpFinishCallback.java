package com.solrolor.devices.http;

/**
 * http请求的回调接口
 * 
 */
public interface HttpFinishCallback {

	/**
	 * 请求的回调方法
	 * @param httpRequest
	 * @param what 0 表示请求成功 其余为异常
	 */
	public void finishCallback(HttpRequest httpRequest, int what);
}
