/*
 * Holds HTTP endpoint addresses as public static final strings, each built from one shared base
 * address and one shared query suffix. Each value is SERVER_URL, then a resource path, then ID, so
 * every endpoint already carries a query parameter. The class has no methods and no state beyond
 * these constants, and other code reads the fields directly. Each field is a compile-time constant
 * expression, so Java copies its value into every class that reads it when that class is compiled.
 */
package com.solrolor.devices.constant;

public class Urls {

    //服务器接口地址
    public static final String SERVER_URL = "https://apic.propertyapp.example/";
    //接口后缀
    public static final String ID = "?uid=YOUR_APP_UID";
    //获取验证码接口
    public static final String GET_VERIFY_CODE = SERVER_URL+"User/SendYZM"+ID;
    //注册、更新用户接口
    public static final String REGISTER_USER = SERVER_URL+"User/RegisterOrUpdate"+ID;
    //登录用户接口
    public static final String LOGIN_USER = SERVER_URL+"User/Login"+ID;
    //上传用户头像
    public static final String USER_UPLOAD_HEAD = SERVER_URL+"User/uploadImage"+ID;
    //下载用户头像
    public static final String USER_DL_HEAD = SERVER_URL+"user/img/dl"+ID;
    //【新房、二手房、出租房】区域列表
    public static final String NEARBY_LIST = SERVER_URL+"common/getarea"+ID;
    //【新房、二手房】房源搜索列表
    public static final String SEARCH_LIST = SERVER_URL+"esf/getcontent"+ID;
    //【新房、二手房】户型图
    public static final String MODAL_DETAILS = SERVER_URL+"common/gethxlist"+ID;
    //【新房】户型详情
    public static final String MODALBS_DETAILS = SERVER_URL+"common/Businesshx"+ID;
    //【新房】营业中心列表
    public static final String BUSINESS_LIST = SERVER_URL+"newhouse/getbusiness"+ID;
    //【新房】详情
    public static final String BUILDING_DETAILS = SERVER_URL+"newhouse/getdetail"+ID;
    //【二手房】详情
    public static final String HOUSE_DETAILS = SERVER_URL+"esf/getesfdetail"+ID;
    //【二手房】添加带看
    public static final String ADD_WE = SERVER_URL+"entry/add"+ID;
    //【二手房】获取地图坐标
    public static final String MAP_DATA = SERVER_URL+"esfmap/getdata"+ID;
    //获取地图区域
    public static final String MAP_DATA_AREA = SERVER_URL+"common/getmaparea"+ID;
    //【新房】获取地图坐标
    public static final String MAP_DATA_NEW = SERVER_URL+"newmap/getdata"+ID;
    //【二手房】房源信息
    public static final String MAP_HOUSEDATA = SERVER_URL+"esfmap/getfang"+ID;
    //【二手房】地铁信息
    public static final String MAP_SUBWAYDATA = SERVER_URL+"esfmap/getline"+ID;
    //【新房】地铁信息
    public static final String MAP_SUBWAYDATA_NEW = SERVER_URL+"newmap/getline"+ID;
    //【新房】房源列表
    public static final String BUILDING_LIST = SERVER_URL+"newhouse/getnewhouse"+ID;
    //【二手房】房源列表
    public static final String HOUSE_LIST = SERVER_URL+"esf/getesf"+ID;
    //【出租房】房源列表
    public static final String RENT_LIST = SERVER_URL+"rent/getrent"+ID;
    //【住宅出租房】房源列表
    public static final String ZZRENT_LIST = SERVER_URL+"rent/getzzrent"+ID;
    //【政宅二手房】房源列表
    public static final String ZSHOUSE_LIST = SERVER_URL+"esf/getzsesf"+ID;
    //【小区记录】房源列表
    public static final String VILLAGE_LIST = SERVER_URL+"xqlb/getxqlb"+ID;
    //【小区记录】详情
    public static final String VILLAGE_DETAILS = SERVER_URL+"xqlb/getdetail"+ID;
    //【出租房】房源详情
    public static final String RENT_DETAILS = SERVER_URL+"rent/getsingle"+ID;
    //【新房】添加经纪人
    public static final String ADD_AGENT = SERVER_URL+"mine/addbroker"+ID;
    //【新、二、租】拨打电话 共用
    public static final String ADD_CALL = SERVER_URL+"common/call"+ID;
    //新版本更新
    public static final String DOWNLOAD_UPDATE = SERVER_URL+"dl/last"+ID;
    //修改登录用户名接口(普通用户)
    public static final String USER_MODIFY_NICKNAME = SERVER_URL + "user/alias/update"+ID;
    //修改手机号码接口(普通用户)
    public static final String CHANGE_BIND_PHONE = SERVER_URL + "user/phone/update"+ID;
    //判断该密码是不是现在的密码
    public static final String CHECK_NOW_PASS = SERVER_URL + "user/check/pwd"+ID;
    //修改密码
    public static final String CHANGE_PASS = SERVER_URL + "user/update/pwd"+ID;
    //忘记密码修改密码接口
    public static final String FORGETPASS_CHANGEPASS = SERVER_URL + "user/fgt/pwd"+ID;
    //获取我的经纪人列表
    public static final String AGENT_LIST = SERVER_URL + "common/moreagent"+ID;
    //获取小区管家列表
    public static final String KEEPER_LIST = SERVER_URL + "common/morexqgj"+ID;
    //绑定手机获取验证码
    public static final String GET_BIND_VERIFY_CODE = SERVER_URL + "user/bind/verify"+ID;
    //绑定手机绑定用户
    public static final String PHONE_BIND_ROOM = SERVER_URL + "user/bind"+ID;
    //建议添加
    public static final String ADVICE_ADD = SERVER_URL + "advice/add"+ID;
    //建议加载
    public static final String ADVICE_LOAD = SERVER_URL + "advice/load"+ID;
    //头条加载
    public static final String NEWS_HEAD = SERVER_URL + "common/GetHead"+ID;
    //判断用户名是否重复
    public static final String USER_CHECK_USERNAME = SERVER_URL + "user/check/username"+ID;
    //我的经纪人
    public static final String MY_AGENT = SERVER_URL + "mine/mybroker"+ID;
    //我的带看列表
    public static final String MYLOOK_LIST = SERVER_URL + "mine/kflist"+ID;
    //跳转城市
    public static final String JUMPCITY = SERVER_URL+"common/jumpcity"+ID;
    //获取地铁线路
    public static final String GETLINE = SERVER_URL+"common/getline"+ID;
    //检测更新
    public static final String CHECK_UPDATE = SERVER_URL+"common/checkversion"+ID;
    //发送建议(其他页面)
    public static final String FEEDBACK = SERVER_URL+"other/feedback"+ID;
    //【二手房、新房】市场报告
    public static final String MARKET_DETAILS = SERVER_URL+"common/gethq"+ID;
    //【二手房】添加委托
    public static final String ADD_ENTRUST = SERVER_URL + "other/addEntrust"+ID;
    //【我的】我的委托列表
    public static final String MYENTRUST_LIST = SERVER_URL + "mine/getEntrustList"+ID;
    //【我的】报备进度列表
    public static final String PROGRESS_LIST = SERVER_URL + "mine/getScheduleList"+ID;
    //【我的】报备进度详情
    public static final String PROGRESS_DETAILS = SERVER_URL + "mine/getScheduleDetail"+ID;
    //【我的】收藏列表
    public static final String COLLECTION_LIST = SERVER_URL + "mine/focus"+ID;
    //【我的】收藏添加
    public static final String COLLECTION_ADD = SERVER_URL + "mine/AddFocus"+ID;
    //【我的】收藏删除
    public static final String COLLECTION_DELETE = SERVER_URL + "mine/CancelFocus"+ID;
    //获取建议列表
    public static final String GETFEEDBACK = SERVER_URL + "feedback/list"+ID;
    //删除建议
    public static final String DELFEEDBACK = SERVER_URL + "feedback/delete"+ID;
    //【历史记录】翻页接口
    public static final String RECORD_LIST = SERVER_URL + "common/getdatabypage"+ID;
    //切换城市
    public static final String CITYLIST = SERVER_URL + "common/citylist"+ID;
    //判断最后一次访问城市
    public static final String HASCITY = SERVER_URL + "common/hascity"+ID;
    //用户登出
    public static final String USER_LOGOUT = SERVER_URL + "user/logout"+ID;
    //用户登录
    public static final String USER_LOGIN = SERVER_URL + "user/login"+ID;
    //猜你喜欢
    public static final String GUESS_LOVE = SERVER_URL + "common/guesswhat"+ID;
    //获取经纪人列表
    public static final String GET_AGENT_LIST = SERVER_URL + "agent/list"+ID;
    //获取经纪人服务区域列表
    public static final String GET_AGENT_ZZLIST = SERVER_URL + "agent/zzlist"+ID;
    //获取经纪人主售小区列表
    public static final String GET_AGENT_ZSLIST = SERVER_URL + "agent/zslist"+ID;
    //获取经纪人详细信息
    public static final String GET_AGENT_DETAIL = SERVER_URL + "agent/detail"+ID;
    //获取经纪人小区列表
    public static final String GET_AGENT_XQLBLIST = SERVER_URL + "agent/xqlb"+ID;
    //获取用户信息
    public static final String USER_GET_INFO = SERVER_URL + "user/req/info"+ID;
    //获取邀请码
    public static final String USER_GET_INVITE_CODE = SERVER_URL + "invite/code"+ID;
    //用户绑定邀请码
    public static final String INVITE_CODE_BIND = SERVER_URL + "invite/bind"+ID;
    //用户的一些信息
    public static final String USER_MSG_LOAD = SERVER_URL + "user/msg/load"+ID;
    //获取用户的未读信息
    public static final String MSG_CHECK_NEWS = SERVER_URL + "msg/check/news"+ID;
    //新房消息列表
    public static final String MESSAGE_BUILDING_LIST = SERVER_URL + "msg/NewHouse"+ID;
    //二手房消息列表
    public static final String MESSAGE_HOUSE_LIST = SERVER_URL + "msg/House"+ID;
    //小区消息列表
    public static final String MESSAGE_VILLAGE_LIST = SERVER_URL + "msg/Village"+ID;
    //获取积分任务列表
    public static final String USER_VOTES_LOAD = SERVER_URL + "user/votes/load"+ID;
    //签到
    public static final String USER_VOTE_SUB = SERVER_URL + "user/vote/sub"+ID;
    //删除用户绑定
    public static final String USER_UNBIND = SERVER_URL + "user/unbind"+ID;
    //获取广告页地址
    public static final String GET_ADVMSG = SERVER_URL + "/load/ad/app"+ID;
    //获取公告
    public static final String GET_NOTIFY = SERVER_URL + "/notice/newest"+ID;
    //加载小区结构
    public static final String GET_VILLAGE_STRUCT = SERVER_URL + "village/struct/load"+ID;
    //加载周边小区记录
    public static final String GET_NEARBY_VILLAGE = SERVER_URL + "village/nearby"+ID;
    //搜索小区接口
    public static final String SEARCH_VILLAGE = SERVER_URL + "village/search"+ID;
    //获取小区联系人
    public static final String GET_CENTER_CONTACTS = SERVER_URL + "load/village/contacts"+ID;
}
