/*
 * Checks with a server whether a newer app version exists: doInBackground posts the current
 * version name and parses the JSON reply into CheckUpdateResult, then onPostExecute passes that
 * result, or null, to the subclass on the UI thread.
 */
package com.solrolor.devices.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.solrolor.devices.constant.C;
import com.solrolor.devices.model.CheckUpdateResult;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.HttpUtil;

import java.net.HttpURLConnection;

public abstract class CheckUpdateTask extends AsyncTask<Void, Void, CheckUpdateResult> {

    /**
     * Receives null when the version name is empty, when the reply is not HTTP 200, or when the
     * JSON cannot be parsed.
     */
    public abstract void onRecvUpdateInfo(CheckUpdateResult result);

    @Override
    protected CheckUpdateResult doInBackground(Void... params) {
        CheckUpdateResult result = null;

        String appVersion = AppUtil.getAppVersionName();
        if (appVersion.length() > 0){
            HttpUtil.HttpParam param = new HttpUtil.HttpParam();
            param.add("version", appVersion);
            HttpUtil.HttpResponse httpResp = HttpUtil.post("http://api.example/common/checkversion?uid=YOUR_APP_UID", param);
            if (httpResp.getCode() == HttpURLConnection.HTTP_OK){
                C.showLogE(httpResp.getMessage());
                try {
                    result = new Gson().fromJson(httpResp.getMessage(), CheckUpdateResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(CheckUpdateResult result) {
        // A cancelled task does not call the subclass back, even after its background work has
        // finished.
        if (!isCancelled()) {
            onRecvUpdateInfo(result);
        }
    }
}
