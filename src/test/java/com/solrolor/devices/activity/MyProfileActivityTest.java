/*
 * Drives the profile screen after a login. It checks the shown nickname, phone and round head
 * picture, replaces the head picture through the gallery-pick and crop results, and logs out
 * through the confirm dialog. Each test starts with logIn() and launch(), then waits with
 * pumpUntil until an asynchronous result shows. The avatar test plays both outside apps itself: it
 * writes the picked and the cropped JPEG files with jpeg() and answers the pick and then the crop.
 * shownWidth reads the width of the bitmap Glide finally put in the view. SignOffRecorder is a
 * Robolectric shadow enabled only for the logout test, and its static flag records the analytics
 * sign-off.
 */
package com.solrolor.devices.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.SharedPrefData;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileActivityTest extends HostTestCase {

    @Test
    public void viewMyProfile() throws Exception {
        // logIn comes first so the screen has an account to show; the checks below then expect
        // that account's nickname and phone.
        logIn();
        MyProfileActivity activity = launch(MyProfileActivity.class);

        assertEquals("小明", text(activity, R.id.fmp_nick_name_content));
        assertEquals(SEEDED_PHONE, text(activity, R.id.fmp_bind_tel_content));
        ImageView head = activity.findViewById(R.id.fmp_head_img);
        assertTrue(pumpUntil(() -> shownWidth(head) == 48)); // the server's 64x48 picture, cut to a circle
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        logIn();
        MyProfileActivity activity = launch(MyProfileActivity.class);
        ImageView head = activity.findViewById(R.id.fmp_head_img);
        // Tapping the head picture opens a dialog of upload choices, and its gallery item is what
        // starts the pick.
        head.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.duhi_upload_from_gallery).performClick();

        // getNextStartedActivity hands back the intent the activity just started, so that same
        // intent can be answered with receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400x300 JPEG in the cache folder becomes the picked gallery picture, and its file URI
        // goes back as the pick result's data.
        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"), 400, 300);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop starts only after the pick result arrives, with the picked URI as its data and
        // an EXTRA_OUTPUT URI where the cropped file must appear.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the 300x300 crop to that output path itself and then returns RESULT_OK
        // with an empty intent, so the upload can only come from that file.
        File cropped = jpeg(new File(output.getPath()), 300, 300);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload runs in the background, so the test pumps until the success toast shows.
        assertTrue(pumpUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The picture is served back under a path built from the stored userId, and the
        // byte-for-byte comparison proves the upload sent the cropped file unchanged.
        int id = SharedPrefData.getInt("userId", -1);
        try (InputStream in = new URL("http://apic.example/img/APPHead/" + id + ".jpg").openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        assertTrue(pumpUntil(() -> shownWidth(head) == 75)); // the 300x300 upload, a quarter for the 56 px view
    }

    @Test
    @Config(shadows = SignOffRecorder.class)
    public void logOut() throws Exception {
        logIn();
        // The flag is static, so it is cleared first; otherwise a value left from an earlier test
        // could pass the final check.
        SignOffRecorder.signedOff = false;
        MyProfileActivity activity = launch(MyProfileActivity.class);
        activity.findViewById(R.id.ams_tcdl).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录", shadowOf(confirm).getMessage().toString());
        // In this dialog the negative button is the one that confirms the logout.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(pumpUntil(activity::isFinishing));
        // The default 0 makes an absent key fail, so only an explicit -1 written by the logout
        // passes.
        assertEquals(-1, SharedPrefData.getInt("userId", 0));
        // Each key must be stored as the empty string, and the default "?" makes a removed key
        // fail instead.
        for (String key : new String[] {"userName", "userPhone", "userHead", "userAlias", "Token"}) {
            assertEquals(key, "", SharedPrefData.getString(key, "?"));
        }
        // MallCode is reset to the marker NoMallCode rather than emptied.
        assertEquals("NoMallCode", SharedPrefData.getString("MallCode", ""));
        assertTrue(SignOffRecorder.signedOff);
        assertNull(JPushInterface.getAlias());
    }

    /** Records the analytics sign-off (the Umeng library has no offline record of it). */
    @Implements(MobclickAgent.class)
    public static class SignOffRecorder {
        static boolean signedOff;

        @Implementation
        protected static void onProfileSignOff() {
            signedOff = true;
        }
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        // Writes a width x height RGB picture as a JPEG at file and returns the same file; the
        // picture is all black because a new BufferedImage is zero-filled. mkdirs runs first
        // because ImageIO cannot write into a missing folder.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Width of the picture Glide put in the view (after its fade from the placeholder), or -1. */
    private static int shownWidth(ImageView view) {
        Drawable d = view.getDrawable();
        // While Glide fades in, the view holds a TransitionDrawable whose layer 1 is the loaded
        // picture, and getCurrent unwraps a drawable that shows one of several states.
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
        }
        // Anything else, such as the placeholder, gives -1, which matches no expected width, so
        // pumpUntil keeps waiting.
        return d instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) d).getBitmap().getWidth() : -1;
    }
}
