/*
 * Carries one request's settings and progress state: URL, method code from HttpConst, body text or
 * upload file with params, save path, callback, and counters for retries, downloaded and uploaded
 * bytes. The constructors derive the .dat and .tmp paths from the save path. The progress getters
 * turn byte counters into whole percentages. Nothing here updates the counters; they change only
 * through the setters, and the object has no synchronization.
 */
package com.solrolor.devices.http;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 请求封装类
 * 
 */
public class HttpRequest {

	//请求的url地址
	private String	url;
	//请求的结果保存的文件路径
	private String	fileSavePath;
	//上传的数据
	private String  postData;
	//需要断点续传的原始数据
	private String  tmpFilePath;
	//需要断点续传的配置文件
	private String  configFilePath;
	//Http请求的方式   0 表示post  1 表示 get 2 表示上传文件
	private int		httpMethod;
	//Http回调处理类
	private HttpFinishCallback finishCallback;
	//上下文
	private Context	context;
	//是否断点续传
	private boolean	isBreak = false;
	//服务器返回的文件总大小
	private long	fileSize = 0;
	//已下载的文件大小
	private long	downloadSize = 0;
	//当前请求的重连次数
	private int reConnectCount = 0;
	
	//传文件路径
	private String filePath;
	
	
	//POST 上传文件总大小
	private long postfileSize = 0;
        	
		//POST 已上传大小
	private long postSize = 0;

	/**
	 * 请求需要保存的路径
	 */
	public HttpRequest(Context context, String url, String fileSavePath, int httpMethod){
		this.context = context;
		this.url = url;
		this.fileSavePath = fileSavePath;
		// Derived paths are set only in constructors. For example, save path dir/a.apk gives
		// dir/a.apk.dat and dir/a.apk.tmp. A null save path gives the strings null.dat and
		// null.tmp.
		this.configFilePath = fileSavePath + ".dat";
		this.tmpFilePath = fileSavePath + ".tmp";
		this.httpMethod = httpMethod;
		// This constructor sets no body, so postData stays null until setPostData is called.
		this.postData = null; 
		this.isBreak = false;
		fileSize = 0;
		downloadSize = 0;
		reConnectCount = 0;
		
		postfileSize = 0;
		postSize = 0;
	}
	
	/**
	 * Same as the first constructor, but it also stores postData.
	 */
	public HttpRequest(Context context, String url, String fileSavePath, int httpMethod, String postData){
		this.context = context;
		this.url = url;
		this.fileSavePath = fileSavePath;
		this.configFilePath = fileSavePath + ".dat";
		this.tmpFilePath = fileSavePath + ".tmp";
		this.httpMethod = httpMethod;
		this.postData = postData; 
		this.isBreak = false;
		fileSize = 0;
		downloadSize = 0;
		reConnectCount = 0;
		
		postfileSize = 0;
		postSize = 0;
	}
	/**
	 * post上传文件
	 * @param context      上下文
	 * @param url          请求对应的URl
	 * @param filePath     上传的文件路径
	 * @param fileSavePath 请求结果保存的文件路径
	 * @param httpMethod   请求方式
	 * @param filePostName 上传协议名称
	 * @param params       上传的键值对参数
	 */
	public HttpRequest(Context context, String url, String filePath, String fileSavePath, int httpMethod, String filePostName, Map<String, String> params){
		this.context = context;
		this.url = url;
		this.fileSavePath = fileSavePath;
		this.configFilePath = fileSavePath + ".dat";
		this.tmpFilePath = fileSavePath + ".tmp";
		this.httpMethod = httpMethod;
		this.postData = postData; 
		this.isBreak = false;
		fileSize = 0;
		downloadSize = 0;
		reConnectCount = 0;
		// Stores the upload file, params map and protocol name. The map reference is kept, not
		// copied, so later caller edits show here.
		this.filePath = filePath;
		this.params = params;
		this.postProtocolName = filePostName;
		
		postfileSize = 0;
		postSize = 0;
	}
	
	public Context getContext(){
		return context;
	}
	
	//请求的url地址
		public void setUrl(String str){
			url = str;
		}
		
		public String getUrl(){
			return url;
		}
	/**
	 * 获取当前请求的重连次数 从0开始至RECONNECTCONUT
	 * @return
	 */
	public int getReConnectCount(){
		return reConnectCount;
	}
	/**
	 * 设置请求的重连次数 从0开始至RECONNECTCONUT
	 * @param reConnectCount
	 */
	public void setReConnectCount(int reConnectCount){
		// Stores any int unchecked; no clamping to the documented range happens here.
		this.reConnectCount = reConnectCount;
	}
	public void setFileSavePath(String fileSavePath){
		// Changes only the save path. The .dat and .tmp paths keep their constructor values, so
		// update them with setconfigFilePath and setTmpFilePath if they must follow.
		this.fileSavePath = fileSavePath;
	}
	public String getFileSavePath(){
		return fileSavePath;
	}
	public void setTmpFilePath(String fileTmpPath){
		this.tmpFilePath = fileTmpPath;
	}
	public String getTmpFilePath(){
		return tmpFilePath;
	}
	public void setconfigFilePath(String fileTmpPath){
		this.configFilePath = fileTmpPath;
	}
	public String getconfigFilePath(){
		return configFilePath;
	}
	/**
	 * Accepts any int, even outside the codes 0 to 2.
	 */
	public void setHttpMethod(int httpMethod){
		this.httpMethod = httpMethod;
	}
	public int getHttpMethod(){
		return httpMethod;
	}
	public void setPostData(String postData){
		this.postData = postData;
	}
    public String getPostData(){
    	return postData;
    }
	public void setCallback(HttpFinishCallback finishCallback){
		this.finishCallback = finishCallback;
	}
	public HttpFinishCallback getCallback(){
		return finishCallback;
	}
	/**
	 * The flag is false after every constructor until set here.
	 */
	public void setBreakPoint(boolean isbreak){
		this.isBreak = isbreak;
	}
	public boolean isBreak(){
		return isBreak;
	}
	public void setFileSize(long fileSize){
		this.fileSize = fileSize;
	}
	public long getFileSize(){
		return fileSize;
	}
	public void setDownloadSize(long downloadSize){
		this.downloadSize = downloadSize;
	}
	public long getDownloadSize(){
		return downloadSize;
	}
	
	/**
	 * Returns 0 while fileSize is 0, which avoids long division by zero. Otherwise it returns
	 * downloadSize*100/fileSize, truncated.
	 */
	public int getDownloadProgress(){
		int progress = 0;
		if(fileSize != 0){

			// Each call writes three verbose log lines under tag devuser and computes the
			// percentage twice.
			Log.v("devuser", "filesize="+fileSize);
			Log.v("devuser", "downloadsize="+downloadSize);
			Log.v("devuser", "progress="+downloadSize*100/fileSize);
			// Long arithmetic, so the multiply by 100 fits for large files. Integer division
			// truncates: 1023 of 2048 bytes gives 102300/2048 = 49.
			progress = (int) ((downloadSize*100)/fileSize);
		}
		return progress;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Package-private, so classes in com.solrolor.devices.http can read it directly.
	 */
	Map<String, String> params;
	
	public Map<String, String> getParams() {
		return params;
	}
	
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	/**
	 * Set only by the upload constructor or setPostProtocolName; it is null otherwise.
	 */
	private String  postProtocolName;
	
	public String getPostProtocolName() {
		return postProtocolName;
	}
	public void setPostProtocolName(String postProtocolName) {
		this.postProtocolName = postProtocolName;
	}
	
	public long getPostFileSize() {
		return this.postfileSize ;
	}
	public void setPostFileSize(long postFileSize) {
		this.postfileSize = postFileSize;
	}
	public long getPostSize() {
		return this.postSize ;
	}
	public void setPostSize(long postSize) {
		this.postSize = postSize;
	}
	
	/**
	 * Same formula as download progress, without logging. For example, 300 of 1200 bytes gives 25.
	 * A zero total returns 0.
	 */
	public int getPostProgress(){
		int progress = 0;
		if(postfileSize != 0){
			progress = (int) ((postSize*100)/postfileSize);
		}
		return progress;
	}
	
}
