/*
 * Resets a password by SMS code: requests a code for the seeded phone, reads it back from the test
 * server, then submits a new password.
 */
package com.solrolor.devices.activity;

import android.widget.EditText;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ForgetPassActivityTest extends HostTestCase {

    @Test
    public void resetForgottenPasswordBySmsCode() throws Exception {
        ForgetPassActivity activity = launch(ForgetPassActivity.class);
        ((EditText) activity.findViewById(R.id.afpw_et_phone)).setText(SEEDED_PHONE);
        activity.findViewById(R.id.afpw_tv_getcode).performClick();
        assertTrue(pumpUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) activity.findViewById(R.id.afpw_et_code)).setText(server().lastCode(SEEDED_PHONE, "4"));
        ((EditText) activity.findViewById(R.id.afpw_et_newpass1)).setText("second_22!");
        activity.findViewById(R.id.afpw_bn_next).performClick();
        // A password holding _ and ! is refused by the screen itself: the toast is read without
        // pumping, and the screen stays open.
        assertEquals("密码只能是数字和字母组成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.afpw_et_newpass1)).setText("newpw88");
        activity.findViewById(R.id.afpw_bn_next).performClick();

        // After a valid password the screen closes once the server accepts it; from then on only
        // the new password logs in.
        assertTrue(pumpUntil(activity::isFinishing));
        assertEquals("密码修改成功,请用新密码登录", ShadowToast.getTextOfLatestToast());
        assertThrows(IllegalStateException.class, () -> logIn(SEEDED_PHONE, SEEDED_PASSWORD));
        logIn(SEEDED_PHONE, "newpw88");
    }
}
