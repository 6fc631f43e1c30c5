/*
 * Queues an APK download with the system DownloadManager to a fixed file path and returns the
 * download id the caller can use to track it.
 */
package com.solrolor.devices.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.solrolor.devices.constant.D;

import java.io.File;

public class ApkDownloadUtil {

	public static long downloadLatest(Context context, String AppUrl) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(AppUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);

		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);

		File savepath = new File(D.SP_APP_UPDATE_FOLDER);
		savepath.mkdirs();
		File saveFile = new File(D.SP_APP_UPDATE_NAME);
		// Removes a file left by an earlier download before the new one is queued to the same
		// path.
		if(saveFile.exists()){
			saveFile.delete();
		}
		Uri apkDirUri = Uri.fromFile(saveFile);
		request.setDestinationUri(apkDirUri);

		return downloadManager.enqueue(request);	      
	}
}
