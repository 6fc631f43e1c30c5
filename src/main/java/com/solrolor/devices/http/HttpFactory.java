/*
 * Hands out HttpUtil objects: two lazily created shared instances, kept apart, or a fresh one per
 * call.
 */
package com.solrolor.devices.http;

/**
 * http连接工厂类
 * 
 */
public class HttpFactory {
	/**
	 * Public and non-final, so setting one to null makes the next getter build a new instance.
	 */
	public static HttpUtil httputil = null;
	public static HttpUtil httputilApk = null;
	public static HttpUtil getHttpUtilInstance(){
		if(httputil == null){
			httputil = new HttpUtil();
		}
		return httputil;
	}
	public static HttpUtil getApkHttpUtilInstance(){
		if(httputilApk == null){
			httputilApk = new HttpUtil();
		}
		return httputilApk;
	}
	public static HttpUtil newHttpUtilInstance(){
			return new HttpUtil();
	}
	
}
