/*
 * Covers sign-up. Requesting a code starts a countdown on the button that ticks once a second. A
 * full form with the server's code and an invite code then registers the phone, which can
 * afterwards log in. The other test fills the form one field at a time and shows that each missing
 * or wrong value is reported by a toast, in a fixed order, without any user being created. refused
 * sets one field, taps register and checks the latest toast, so each step depends on the fields
 * set by the steps before it.
 */
package com.solrolor.devices.activity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends HostTestCase {
    /**
     * The second test's final check needs this phone to be absent from the server's users.
     */
    private static final String PHONE = "13912345678";

    @Test
    public void registerWithCodeAndInviteThenLogIn() throws Exception {
        RegisterActivity activity = launch(RegisterActivity.class);
        TextView getCode = activity.findViewById(R.id.register_getcode);
        text(activity, R.id.register_phone, PHONE);
        getCode.performClick();
        // The countdown starts at 60 once the server accepts the request.
        assertTrue(pumpUntil(() -> getCode.getText().toString().startsWith("60")));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // After one second of looper time the text drops to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", getCode.getText().toString());

        // The code the server last issued for this phone under type "1" is typed in.
        text(activity, R.id.register_code, server().lastCode(PHONE, "1"));
        text(activity, R.id.register_pass, "abc123");
        text(activity, R.id.register_invite, "ZS2001");
        activity.findViewById(R.id.register_button).performClick();

        assertTrue(pumpUntil(activity::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new phone and password proves that the account was stored.
        logIn(PHONE, "abc123");
    }

    @Test
    public void registerChecksShowTheirMessagesInOrderAndSendNothing() {
        RegisterActivity activity = launch(RegisterActivity.class);
        // The invite is set to four characters first, so it stays wrong until the invite-length
        // step is reached.
        text(activity, R.id.register_invite, "ZS20");
        // Each step fixes the previous field's error, so the next message shows which check comes
        // next: password present, 6 to 16 characters, letters and digits only, then phone present
        // and well formed, then code present.
        refused(activity, R.id.register_pass, "", "请输入密码");
        refused(activity, R.id.register_pass, "abc12", "密码长度为6到16位");
        refused(activity, R.id.register_pass, "abc 123", "密码只能由数字和字母组成");
        refused(activity, R.id.register_pass, "abc123", "请输入手机号");
        refused(activity, R.id.register_phone, "12345678901", "手机号格式不正确");
        refused(activity, R.id.register_phone, PHONE, "请输入验证码");
        // With a code filled in, the four-character invite is what fails.
        refused(activity, R.id.register_code, "123456", "邀请码为6位");
        // The agreement box is toggled here. Once the invite is emptied, the agreement check is
        // the one that fails, so an empty invite passes its own check.
        activity.findViewById(R.id.register_check).performClick();
        refused(activity, R.id.register_invite, "", "请先同意用户协议");

        // No dialog was opened, the screen stays open, and the server has no user with this phone.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertTrue(server().store().users.stream().noneMatch(u -> PHONE.equals(u.phone)));
    }

    /**
     * The entered value is the assert's message, so a failure names the input that got the wrong
     * toast.
     */
    private static void refused(RegisterActivity activity, int id, String value, String message) {
        text(activity, id, value);
        activity.findViewById(R.id.register_button).performClick();
        assertEquals(value, message, ShadowToast.getTextOfLatestToast());
    }

    private static void text(RegisterActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
