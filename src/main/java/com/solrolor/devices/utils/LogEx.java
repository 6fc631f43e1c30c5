/*
 * Sends log messages either to an appended text file on external storage or to Logcat at error
 * level, as chosen by two static flags. When file logging is on it takes priority, and Logcat is
 * skipped.
 */
package com.solrolor.devices.utils;

import android.os.Environment;
import android.util.Log;

import com.solrolor.devices.file.FileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogEx {
	private static boolean isFileLog = false;
	private static boolean isDebug = true;

	public static void log(String tag, String msg) {
		if (isFileLog) {
			writeFileLog(tag, msg);
		} else if (isDebug) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Appends one line only when external storage is mounted; otherwise it does nothing. The
	 * timestamp is joined to the tag with no separator, followed by ":-----", the message and
	 * CRLF. The stream is closed in finally even if the write fails, and every exception is only
	 * printed.
	 */
	public static void writeFileLog(String tag, String msg) {
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				// 打开文件
				File configFile = new File(
						FileCache.getExternalPath() + "/recharge_http_log.txt");
				FileOutputStream configFos = new FileOutputStream(configFile,
						true);
				try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String data = dateFormat.format(new Date()) + tag + ":-----"
						+ msg + "\r\n";
				byte[] wirteConfigBuf = data.getBytes();
				configFos.write(wirteConfigBuf, 0, wirteConfigBuf.length);
				configFos.flush();
				} finally {
					configFos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
