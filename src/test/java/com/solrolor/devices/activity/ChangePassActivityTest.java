/*
 * Walks a password change started from the profile screen: the app checks the old password with
 * the server, and on success logs the user out and sends them to log in. fill types the old
 * password and the new one twice, then taps next.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.widget.EditText;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePassActivityTest extends HostTestCase {

    @Test
    public void changePasswordChecksTheOldOneAndSendsTheUserToLogIn() throws Exception {
        logIn();
        MyProfileActivity profile = launch(MyProfileActivity.class);
        profile.findViewById(R.id.fmp_xgmm).performClick();
        ChangePassActivity activity = launch(shadowOf(profile).getNextStartedActivity());

        fill(activity, "wrong99", "newpw88");
        // A wrong old password only raises a toast; the screen stays open for another try.
        assertTrue(pumpUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        fill(activity, SEEDED_PASSWORD, "newpw88");

        assertTrue(pumpUntil(activity::isFinishing));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // Both the change screen and the profile behind it close, and the stored userId becomes
        // -1.
        assertTrue(profile.isFinishing());
        assertEquals(-1, SharedPrefData.getInt("userId", 0));
        // The server now refuses the old password, which logIn reports by throwing, and accepts
        // the new one.
        assertThrows(IllegalStateException.class, () -> logIn(SEEDED_PHONE, SEEDED_PASSWORD));
        logIn(SEEDED_PHONE, "newpw88");
    }

    private static void fill(ChangePassActivity activity, String old, String pw) {
        ((EditText) activity.findViewById(R.id.acp1_et_oldpass)).setText(old);
        ((EditText) activity.findViewById(R.id.acp1_et_newpass)).setText(pw);
        ((EditText) activity.findViewById(R.id.acp1_et_newpass_ok)).setText(pw);
        activity.findViewById(R.id.acp1_bn_next).performClick();
    }
}
