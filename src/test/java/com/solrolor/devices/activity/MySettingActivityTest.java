/*
 * Exercises the settings screen. It checks the version label and the links to the about and
 * QR-code screens, clears the picture cache behind a confirm dialog, and runs the app update check
 * both from settings and from the home screen. Update offers are drawn inside the activity's
 * content view, so findText searches that view tree for a shown text instead of looking for a
 * dialog. Accepting an offer queues a DownloadManager request whose id is stored under
 * appUpdateId, and the tests use that id to fetch the request from the DownloadManager shadow and
 * check its URI. The no-update test first raises the installed version name and then stops the
 * server, so it reaches both messages.
 */
package com.solrolor.devices.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.BitmapUtil;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AppTitleBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySettingActivityTest extends HostTestCase {

    @Test
    public void settingsShowsVersionAndOpensAboutAndQrCode() {
        MySettingActivity activity = launch(MySettingActivity.class);
        // 1.2.0 is below the 1.3.0 the server offers; the last test raises versionName to 1.3.0 so
        // that no offer is made.
        assertEquals("1.2.0", text(activity, R.id.ams_tv_softversion));

        activity.findViewById(R.id.ams_gywm).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.ams_ckewm).performClick();
        Intent qrCode = shadowOf(activity).getNextStartedActivity();
        // The QR-code intent is launched as its own activity so that its title bar text can be
        // read.
        AppTitleBar bar = launch(qrCode).findViewById(R.id.bfa_atb_bar);
        assertEquals("查看我的二维码", bar.getTitleText().getText().toString());
    }

    @Test
    public void settingsClearCacheEmptiesTheCacheFolderAfterConfirm() throws Exception {
        // The cache folder lives on external storage, and a three-byte file in its img subfolder
        // must survive a cancelled clear and vanish after a confirmed one.
        File cache = new File(Environment.getExternalStorageDirectory(), "daojiale01");
        File picture = new File(cache, "img/a.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        MySettingActivity activity = launch(MySettingActivity.class);
        // Opening the panorama screen from settings makes it cache its picture under "11", so the
        // clear must also remove a file the app wrote itself.
        activity.findViewById(R.id.ckqj).performClick();
        launch(shadowOf(activity).getNextStartedActivity());
        assertTrue(pumpUntil(() -> BitmapUtil.getSDcardBitmamp("11") != null)); // the panorama's cached picture

        activity.findViewById(R.id.ams_qchc).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否清除缓存", shadowOf(dialog).getMessage().toString());
        // Here the positive button is the cancel one, so after a second of looper time the file
        // must still exist.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
        // idleFor runs everything posted to the main looper within that second, including delayed
        // messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picture.exists());

        // The second attempt confirms with the negative button.
        activity.findViewById(R.id.ams_qchc).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        // The folder itself is kept but left with no entries, and the panorama's cached picture
        // can no longer be read.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
        assertNull(BitmapUtil.getSDcardBitmamp("11"));
    }

    @Test
    public void updateCheckFromSettingsOffersTheNewerVersionAndStartsItsDownload() {
        Context app = RuntimeEnvironment.getApplication();
        MySettingActivity activity = launch(MySettingActivity.class);
        // The tap starts a network check whose offer appears later, so the test waits for the
        // confirm text.
        activity.findViewById(R.id.ams_bbgx).performClick();

        assertTrue(pumpUntil(() -> findText(activity, "确认") != null));
        assertNotNull(findText(activity, "发现新版本：1.3.0"));
        // The release notes and the question are shown together as one text.
        assertNotNull(findText(activity, "新增地图找房\n修复若干问题\n是否更新?"));
        findText(activity, "确认").performClick();
        // A second of idle time lets the confirm handler finish and show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("开始下载更新", ShadowToast.getTextOfLatestToast());
        // The download id saved under appUpdateId is how the queued request is found in the
        // DownloadManager shadow.
        long id = SharedPrefData.getLong("appUpdateId", -1);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("https://api.housing.example/dl/app-1.3.0.apk", shadowOf(request).getUri().toString());
        // Once the offer is confirmed, it is taken off the screen.
        assertNull(findText(activity, "确认"));
    }

    @Test
    public void updateOfferedOnTheHomeScreenIsFetchedOverHttps() {
        Context app = RuntimeEnvironment.getApplication();
        // Launching the home tabs runs an update check without any tap.
        IamHomeTab home = launch(IamHomeTab.class);
        assertTrue(pumpUntil(() -> findText(home, "确认") != null));
        findText(home, "确认").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(SharedPrefData.getLong("appUpdateId", -1));
        // The home screen's offer must download from an https link on a different host than the
        // settings offer uses.
        assertEquals("https://api.example/dl/app-1.3.0.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void updateCheckFromSettingsSaysWhenThereIsNoNewerVersionOrNoReply() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the installed versionName to the server's 1.3.0 leaves no newer version, which
        // leads to the already-latest toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
        MySettingActivity activity = launch(MySettingActivity.class);
        activity.findViewById(R.id.ams_bbgx).performClick();
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // With the server stopped the check gets no reply, so the failure toast shows and no offer
        // is drawn.
        server().stop();
        activity.findViewById(R.id.ams_bbgx).performClick();
        assertTrue(pumpUntil(() -> "无法获取更新信息".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(findText(activity, "确认"));
    }

    /** The shown view on the activity's content (an AlertView lies over it) whose text is text. */
    private static View findText(Activity activity, String text) {
        // find walks the tree under android.R.id.content, so it reaches the offer's views as well
        // as the screen's own layout.
        return find(activity.findViewById(android.R.id.content), text);
    }
}
