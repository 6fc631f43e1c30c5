/*
 * Routes JPush broadcasts: custom messages and opened notifications are forwarded to a registered
 * listener, and received notifications are recorded in the local message table. The static init
 * must run first, because it stores the Context that save and the tag and alias calls use, and it
 * also starts the SDK with a notification style. The listener and context are static, so every
 * receiver instance that handles a broadcast shares them. Tag and alias changes report back
 * through JPushSetResult, which only logs the outcome.
 */
package com.solrolor.devices.push;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.solrolor.devices.R;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.db.DBManager;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.utils.CalendarUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.utils.SysLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver{
	
	/**
	 * Both keys are read from the ServerData object nested inside the notification extras.
	 */
	public static final String NOTIFICATION_TIME="date";	//通知消息的时间
	public static final String NOTIFICATION_TYPE="kind";	//通知消息的类型
	/**
	 * Kind values match the message_type_index of the four rows save seeds for each user, 1
	 * through 4.
	 */
	public static final String NOTIFICATION_TYPE_VILLAGE="1";//小区动态
	public static final String NOTIFICATION_TYPE_HOUSE="2";	//房源动态
	public static final String NOTIFICATION_TYPE_BUILDING="3";//新房动态
	public static final String NOTIFICATION_TYPE_TEADING="4";//交易动态
	
	/**
	 * Prepended to every tag and alias before it is registered with the SDK.
	 */
	private static final String PUSH_PREFIX = "";
	private static final String TAG = JPushReceiver.class.getSimpleName();
	
	/**
	 * Static so a listener registered through setListener is seen by whichever receiver instance
	 * handles a broadcast.
	 */
	private static JPushListener mListener;
	/**
	 * Assigned only by init; save and the tag and alias methods read it.
	 */
	private static Context mContext;
	
	private  DBManager mDB;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SysLog.i(TAG, "收到JPUSH广播");
		
		// Only these three actions are handled; any other action is logged and ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
			Bundle message = intent.getExtras();
			if (message != null) {
				// The custom message text is forwarded even when null, as long as a listener is
				// set.
				String str = message.getString(JPushInterface.EXTRA_MESSAGE);
				SysLog.i(TAG, "收到推送消息(" + CalendarUtil.getTime() +")："+ str );
				if (mListener != null) {
					mListener.onPushMessage(str);
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			SysLog.i(TAG, "用户点开了通知");
			// The extras JSON of the tapped notification; nothing is forwarded when it is absent
			// or no listener is registered.
			String str = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			if (mListener != null && str != null) {
				mListener.onPushNotification(str);
			}
		}else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
			save(intent);
		}
		
	}
	
	/**
	 * 保存消息
	 * @param intent
	 */
	public void save(Intent intent){
		
		// Seeds four rows for the current user on first use, then overwrites the row whose
		// message_type_index equals the notification kind; without the seeding the update would
		// match no row and the notification would be lost.
		try {
			mDB = DBManager.getInstance(mContext);
			// The user id comes from preferences with -1 as the default, so notifications received
			// with no stored id are kept under user "-1".
			Cursor cursor = mDB.query(SQLiteDBHelper.messsageTable, null, "user_id=? ", new String[] { ""
						+ SharedPrefData.getInt("userId", -1)
						}, null, null, null, null);
			
			//第一次
			if(cursor.getCount() == 0){  //表中没有当前用户的消息记录
				
				// Each seed row starts read (is_look 1) with an empty latest_time, one row per
				// kind 1 to 4.
				ContentValues values = new ContentValues();
				
				values.put("message_type", "小区动态");
				values.put("message_type_index", 1);
				values.put("message_content", "通知您关注的小区最新动态");
				values.put("latest_time", "");
				values.put("user_id", ""
						+ SharedPrefData.getInt("userId", -1));
				values.put("is_look",1);
				
				mDB.add(SQLiteDBHelper.messsageTable, values);
				
				values.clear();
				values.put("message_type", "房源动态");
				values.put("message_type_index", 2);
				values.put("message_content", "通知您收藏的房源最新动态");
				values.put("latest_time", "");
				values.put("user_id", ""
						+ SharedPrefData.getInt("userId", -1));
				values.put("is_look",1);
				mDB.add(SQLiteDBHelper.messsageTable, values);
				
				values.clear();
				values.put("message_type", "新房动态");
				values.put("message_type_index", 3);
				values.put("message_content", "通知您关注的新盘最新动态");
				values.put("latest_time", "");
				values.put("user_id", ""
						+ SharedPrefData.getInt("userId", -1));
				values.put("is_look",1);
				mDB.add(SQLiteDBHelper.messsageTable, values);
				
				values.clear();
				values.put("message_type", "交易动态");
				values.put("message_type_index", 4);
				values.put("message_content", "查看您的最新交易进度通知");
				values.put("latest_time", "");
				values.put("user_id", ""
						+ SharedPrefData.getInt("userId", -1));
				values.put("is_look",1);
				mDB.add(SQLiteDBHelper.messsageTable, values);
				
			}
			cursor.close();
			
			// The alert text shown in the notification becomes the stored message_content.
			String message = intent.getExtras().getString(JPushInterface.EXTRA_ALERT);		// 收到的消息--内容
			
			C.showLogE("开始保存收到推送消息==("+ CalendarUtil.getTime() + ")："+ message);
			
			// Expected to hold a ServerData entry whose text is itself JSON with the kind and date
			// keys; getString returns that text and it is parsed a second time.
			String data = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);				// 收到的消息--类型--时间

			C.showLogE(""+data);

			if(data != null){
				JSONObject jsonObj = new JSONObject(data);
				String serverdata = jsonObj.getString("ServerData");
				
				JSONObject jsonMsg = new JSONObject(serverdata);
				String kind = jsonMsg.getString(NOTIFICATION_TYPE);
				String date = jsonMsg.getString(NOTIFICATION_TIME);
				
				ContentValues values = new ContentValues();
				// For kind "2" this rewrites the 房源动态 row of this user with the new content and
				// date and marks it unread (is_look 0).
				values.put("message_type_index", Integer.parseInt(kind));
				values.put("message_content", message);
				values.put("latest_time", date);
				values.put("is_look",0);
				 // message_type is not changed, so the row keeps its seeded label while its
				 // content and time follow the latest notification.
				 mDB.update(SQLiteDBHelper.messsageTable, values, "message_type_index=? and user_id=?", new String[]{kind,""+ SharedPrefData.getInt("userId", -1)});
				
				 C.showLogE("数据已经更新");
				 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void init(Context mContext) {
		JPushReceiver.mContext = mContext;
		// SDK initialization happens after the context is stored, so callbacks that reach save
		// already have it.
		JPushInterface.init(mContext);

		// 设置推送消息样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		// The notification dismisses itself when tapped and uses the default sound, lights and
		// vibration.
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		// The style is registered under builder id 1, so it applies to notifications that request
		// that builder.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * Forwarded to the SDK so it can track activity lifecycle; call from each activity's matching
	 * callback.
	 */
	public static void onPause(Activity act) {
		JPushInterface.onPause(act);
	}

	public static void onResume(Activity act) {
		JPushInterface.onResume(act);
	}

	/**
	 * 设置推送Tag
	 * 
	 * @param tag
	 */
	public static void setTag(String tag) {
		// Null or empty tags are ignored; use clearTag to remove tags.
		if (tag == null || tag.length() <= 0) {
			return;
		}

		Set<String> set = new HashSet<String>();
		tag = PUSH_PREFIX + tag;
		set.add(tag);
		JPushInterface.setTags(mContext, set, new JPushSetResult());
	}

	/**
	 * 清除推送Tag
	 */
	public static void clearTag() {
		// Sending an empty set replaces the device's tags with none.
		Set<String> set = new HashSet<String>();
		JPushInterface.setTags(mContext, set, new JPushSetResult());
	}
	
	/**
	 * 设置推送别名
	 * 
	 * @param alias
	 */
	public static void setAlias(String alias) {
		if (alias == null || alias.length() <= 0) {
			return;
		}
		
		alias = PUSH_PREFIX + alias;
		JPushInterface.setAlias(mContext, alias, new JPushSetResult());
	}
	
	/**
	 * 清除推送别名
	 */
	public static void clearAlias() {
		JPushInterface.setAlias(mContext, "", new JPushSetResult());
	}
	
	public static void clearTagsAndAlias() {
		clearTag();
		clearAlias();
	}
	
	/**
	 * Only logs the result; status 0 is success, 6002 is logged as a timeout warning and any other
	 * code as an error, with no retry.
	 */
	private static class JPushSetResult implements TagAliasCallback {
		
		@Override
		public void gotResult(int statusCode, String alias, Set<String> tags) {
			if (statusCode == 0) {
				if (alias != null) {
					SysLog.i(TAG, String.format("推送配置成功(alias: %s)", alias));
				}
				if (tags != null) {
					StringBuilder tagsStr = new StringBuilder();
					for (String tag : tags) {
						// Tags are joined with a trailing comma after each, e.g. "a,b,".
						tagsStr.append(tag + ",");
					}
					SysLog.i(TAG, String.format("推送配置成功(tags: %s)", tagsStr.toString()));
				}
			} else if (statusCode == 6002) {
				SysLog.w(TAG, "推送配置超时");
			} else {
				SysLog.e(TAG, "推送配置失败, code: " + statusCode);
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding of messages and opened
	 * notifications.
	 */
	public static void setListener(JPushListener listener) {
		mListener = listener;
	}
	
	/**
	 * Both methods are called directly from onReceive, on the thread that delivers the broadcast.
	 */
	public interface JPushListener {
		
		public void onPushMessage(String message);
		
		public void onPushNotification(String notification);
	}
}
