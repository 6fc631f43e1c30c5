/*
 * Shared constants for the HTTP layer: millisecond timeouts, a retry count, request-type codes,
 * and outcome codes passed to HttpFinishCallback, where 0 is success. Every field is static final
 * with a constant value, so uses are compiled in and callers must be rebuilt after a change.
 */
package com.solrolor.devices.http;

public class HttpConst {

	public final static int MSG_WHAT = 0x1011;
	
	public final static String strResult = "result";
	
	//广播间隔时间
	public final static int processMsgTime = 1000;
	//连接服务器超时时间.
	public final static int CONNECT_TIMEOUT_TIME = 25000;
	//超时获取数据时间.
	public final static int GETDATA_TIMEOUT_TIME = 45000;
	//请求时重发的次数
	public final static int RECONNECTCONUT = 2;

	//超时时间(毫秒)
	public final static int TIMEOUT_5 = 5000;
	/**
	 * TIMEOUT_25 and TIMEOUT_45 equal CONNECT_TIMEOUT_TIME and GETDATA_TIMEOUT_TIME.
	 */
	public final static int TIMEOUT_10 = 10000;
	public final static int TIMEOUT_15 = 15000;
	public final static int TIMEOUT_20 = 20000;
	public final static int TIMEOUT_25 = 25000;
	public final static int TIMEOUT_30 = 30000;
	public final static int TIMEOUT_45 = 45000;
	public final static int TIMEOUT_60 = 60000;

	//接口请求成功.
	public final static int	HTTP_REQUEST_SUCCESS = 0;
	
	
	//网络请求类型.
	public final static int HTTP_POST = 0<<10;
	/**
	 * HTTP_POST is 0<<10, which is 0, so the request types are 0, 1 and 2, matching
	 * HttpRequest.httpMethod. HTTP_GET shares the value 1 with HTTP_CONNECT_TIMEOUT, so compare
	 * codes only within their own group.
	 */
	public final static int HTTP_GET = 1;
	public final static int HTTP_POST_FILE = 2;
	
	//连接服务器超时.
	public final static int HTTP_CONNECT_TIMEOUT = 1;
	//获取数据超时.
	public final static int HTTP_GETDATA_TIMEOUT = 2;
	//网络连接错误.
	public final static int HTTP_NETWORK_ERROR = 3;
	//网络连接404错误
	public final static int HTTP_NETWORK_ERROR_404 = 12;
	//打开写入文件错误.
	public final static int HTTP_FILE_OPE_FAIL = 4;
	//没有网络连接.
	public final static int HTTP_NO_NETWORK = 5;
	//没有数据.
	public final static int HTTP_NO_DATA = 6;
	//下载取消.
	public final static int HTTP_CANCEL = 7;
	//下载处理中.
	public final static int HTTP_PROCESS = 8;
	//文件没有下载.
	public final static int HTTP_NO_FILE = 9;
	//SDcard空间不足
	public final static int HTTP_SDCARD_NOSPACE = 11;
	/**
	 * Outcome codes 0 to 13 are each used exactly once here.
	 */
	public final static int		HTTP_FILE_CORRUPTE = 13;
	//上传提交数据改变
	public final static int HTTP_POST_PROGRESS = 10;
}
