/*
 * Holds app-wide constants: SharedPrefData key names (the DP_ strings, with PREF_FILE_NAME naming
 * the store), server return codes, cache and update paths, and timing and size limits. C uses
 * DP_NEED_REFRESH as the key for its refresh flag. The path constants call
 * Environment.getExternalStorageDirectory once, when D is first loaded, and keep that result
 * afterwards. GPS, CITY and CITYNAME are the only non-final fields, so any class can replace their
 * text at run time.
 */
package com.solrolor.devices.constant;

import android.os.Environment;

/**
 * All members are static. SP_FREE_WIFI_NOTI_INTERVAL is multiplied out in int arithmetic: 1000 ×
 * 3600 × 24 × 7 = 604,800,000 ms, which is seven days and fits within the int range.
 */
public class D {

	// 所有存储相关参数
	public static final String PREF_FILE_NAME = "D";
	
	// 软件版本号
	public static final String DP_APP_VERSION_CODE = "appVersionCode";
	
	// 启动时检查更新
	public static final String DP_NEED_CHECK_UPDATE = "needCheckUpdate";
	
	// 最近一次无线开门通知
	public static final String DP_LAST_WIFI_OPEN_NOTIFICATION = "lastWifiOpenNotification";
	// 是否在无线开门界面
	public static final String DP_IN_WIFI_OPEN_PAGE = "inWifiOpenPage";
	// 是否在摇一摇开门界面
	public static final String DP_IN_SHAKE_OPEN_PAGE = "inShakeOpenPage";
	
	// 是否需要刷新主页
	public static final String DP_NEED_REFRESH = "needRefresh";
	
	//默认小区代号
	public static final String DEFAULT_MALLCODE = "";
	/**
	 * Constant strings kept beside DEFAULT_MALLCODE. Unlike the DP_ keys around them, their use as
	 * stored values or as keys is not settled here.
	 */
	public static final String DP_NO_MALLCODE = "NoMallCode";
	public static final String DP_MALLCODE_ERR = "MallCodeErr";
	
	//IMEI
	public static final String DP_IMEI = "Imei";
	//TOKEN
	public static final String DP_TOKEN = "Token";
	//TOKEN有效期
	public static final String DP_TOKEN_VALIDITY = "tokenValidity";
	//mallcode代号
	public static final String DP_MALLCODE = "MallCode";
	//密码
	public static final String DP_PASSWORD = "passWord";
	//sessionId
	public static final String DP_SESSION_ID = "sessionId";
	//用户ID
	public static final String DP_USERID = "userId";
	//用户名
	public static final String DP_USER_NAME = "userName";
	//用户电话
	public static final String DP_USER_PHONE = "userPhone";
	//门锁ID
	public static final String DP_DOORID = "doorId";
	
	/**
	 * Preference key under which the identifier of an app update is kept.
	 */
	public static final String DP_APP_UPDATE_ID = "appUpdateId";
	//经度
	public static final String DP_PX = "LocationPx";
	//纬度
	public static final String DP_PY = "LocationPy";
	/**
	 * Preference key for a refresh time. Its unit and format are set by whichever code stores it.
	 */
	public static final String DP_IAMHOME_REFRESHTIME = "IamHome_RefreshTime";

	//选择的常用小区编号
	public static final String DP_SELECTED_COMM_ID = "selectedCommId";
	//选择的常用小区描述
	public static final String DP_SELECTED_COMM_DES = "selectedCommDes";
	//用户常用小区列表
	public static final String DP_USER_HOUSE_IDE_LIST = "userHouseIdeList";
	//用户绑定的视频列表
	public static final String DP_USER_BIND_VID_LIST = "userBindVidList";
	//用户选择的门锁ID
	public static final String DP_SELECTED_HOUSE_IDE = "selectedHouseIde";
	//用户头像
	public static final String DP_USERHEAD = "userHead";
	//用户昵称
	public static final String DP_USERALIAS = "userAlias";

	// 无信息返回码
	public static final String NO_INFO_NUM="0002";

	// 缓存目录
	public static final String SP_APP_CACHE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/leet/";
	// 图像缓存目录
	public static final String SP_APP_IMG_CACHE = SP_APP_CACHE_FOLDER+"ImgCache/";
		//APK更新目录
	public static final String SP_APP_UPDATE_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/leet/update/";
		//APK更新文件名
	public static final String SP_APP_UPDATE_NAME = SP_APP_UPDATE_FOLDER + "leetUpdate.apk";
	//token过期返回码
	public static final String TOKEN_PAST_NUM="0001";
	// 广告图像每次改变时间
	public static final long SP_AD_CHANGE_TIME = 5000;

	// 数据间分隔符
	public static final String SP_DATA_SEPARATER = ",";

	// 密码长度范围
	public static final int SP_PASS_LEN_MIN = 6;
	/**
	 * Together with SP_PASS_LEN_MIN, gives the bounds for password length, 6 and 16 characters.
	 */
	public static final int SP_PASS_LEN_MAX = 16;

	// 每次获取的消息数量
	public static final int SP_MY_MESSAGE_GET_PER_COUNT = 10;

	// 启动页显示时间，毫秒
	public static final int SP_WELCOME_SHOW_TIME = 3000;

	// 定位的超时时间
	public static final int SP_COMMUNITY_LOCATE_TIMEOUT = 10000;

	// 根据GPS信息查询周围小区的范围
	public static final int SP_COMMUNITY_LOCATE_RADIUS = 50;
	//定位信息
	public static String GPS = "暂无定位";

	//城市
	public static String CITY = "请选择所在城市";

	//城市名称
	public static String CITYNAME="";

	// code计时常量
	public static final int SP_CODE_TIME = 60;

	//再按一次退出时间
	public static final int SP_CLICK_TO_EXIT_TIME = 4000;
	
	// 启动wifi提示的检查时间
	public static final int SP_WIFI_OPEN_CHECK_TIME = 4000;
	
	// 启动wifi提示显示时间
	public static final int SP_WIFI_OPEN_SHOW_TIME = 8000;
	
	// 启动wifi操作间隔
	public static final int SP_WIFI_OP_INTERVAL = 2000;
	
	// 应用类型字符串
	public static final String SP_APP_TYPE = "SH_SD_CS";
	
	// 免费wifi通知间隔
	public static final long SP_FREE_WIFI_NOTI_INTERVAL = 1000 * 3600 * 24 * 7;
	
	// 启动wifi打开页面的间隔
	public static final int SP_LAUNCH_WIFI_OPEN_PAGE_INTERVAL = 16 * 1000;
	
	// 直播ID
	public static final String ID_LIVE="D831974ADFCA4DF1A00110A2B296780A";

}
