/*
 * Sends four requests through the HTTP factory's instances and records each callback's result code
 * in a list. The requests are a form-encoded POST login, a GET of a picture, a multipart upload of
 * that picture with one form field, and a GET to a host that cannot resolve. Success is judged by
 * the file each request writes its reply to, and by the size, progress and retry values the
 * request exposes afterwards. The answers list is cleared between steps so each wait sees only the
 * current request's code.
 */
package com.solrolor.devices.http;

import android.content.Context;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.utils.MD5Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HttpFactoryTest extends HostTestCase {

    @Test
    public void requestsAnswerTheirCallbackWithTheReplySavedOrTheError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> answers = new ArrayList<>();
        // Only the what code is kept; the request argument is ignored.
        HttpFinishCallback callback = (request, what) -> answers.add(what);

        File saved = new File(context.getFilesDir(), "login.json");
        HttpRequest login = new HttpRequest(context, "https://apic.devices.example/User/Login", saved.getPath(),
                HttpConst.HTTP_POST, "type=1&phone=" + SEEDED_PHONE + "&pwd=" + MD5Util.getMD5(SEEDED_PASSWORD) + "&yzm=");
        login.setCallback(callback);
        HttpFactory.getHttpUtilInstance().sendRequest(login);
        // Requests finish asynchronously, so the test waits for the success code instead of
        // checking straight after sendRequest.
        assertTrue(pumpUntil(() -> answers.contains(HttpConst.HTTP_REQUEST_SUCCESS)));
        String reply = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(reply, reply.contains("\"code\":200") && reply.contains("token"));

        // a picture fetched with GET, its size known to the request
        answers.clear();
        File picture = new File(context.getFilesDir(), "house.jpg");
        HttpRequest get = new HttpRequest(context, "http://api.example/img/house/1001.jpg", picture.getPath(), HttpConst.HTTP_GET);
        get.setCallback(callback);
        HttpFactory.newHttpUtilInstance().sendRequest(get);
        assertTrue(pumpUntil(() -> answers.contains(HttpConst.HTTP_REQUEST_SUCCESS)));
        // The size the request reports must equal the number of bytes that landed on disk.
        assertEquals(picture.length(), get.getFileSize());
        assertEquals(100, get.getDownloadProgress());

        // the picture uploaded as a multipart file with its fields
        answers.clear();
        File uploaded = new File(context.getFilesDir(), "upload.json");
        // The arguments are the file to send, the reply file, the method, the multipart field name
        // and the extra form fields.
        HttpRequest upload = new HttpRequest(context, "http://apic.devices.example/User/uploadImage", picture.getPath(),
                uploaded.getPath(), HttpConst.HTTP_POST_FILE, "file", Collections.singletonMap("userId", "1"));
        upload.setCallback(callback);
        HttpFactory.getHttpUtilInstance().sendRequest(upload);
        assertTrue(pumpUntil(() -> answers.contains(HttpConst.HTTP_REQUEST_SUCCESS)));
        assertTrue(new String(Files.readAllBytes(uploaded.toPath()), "UTF-8").contains("上传成功"));
        assertEquals(100, upload.getPostProgress());

        // a host that cannot be reached is tried again RECONNECTCONUT times, then reported
        answers.clear();
        // The .invalid top-level domain is reserved and never resolves, so every attempt fails.
        HttpRequest lost = new HttpRequest(context, "http://nohost.invalid/x", new File(context.getFilesDir(), "x").getPath(), HttpConst.HTTP_GET);
        lost.setCallback(callback);
        HttpFactory.getApkHttpUtilInstance().sendRequest(lost);
        assertTrue(pumpUntil(() -> !answers.isEmpty()));
        assertEquals(HttpConst.HTTP_NETWORK_ERROR, (int) answers.get(0));
        // The retry counter ends equal to the constant, which shows the request was retried that
        // many times before the single error code was delivered.
        assertEquals(HttpConst.RECONNECTCONUT, lost.getReConnectCount());
    }
}
