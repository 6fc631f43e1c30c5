/*
 * Tests both ways of logging in with the seeded account. A right password, or the code the server
 * last sent, must finish the screen and leave a positive userId and a non-empty Token in
 * SharedPrefData, and the code login must also store the phone, name, alias and head path. A wrong
 * password shows the server's message in a toast and saves nothing. A wrong code shows its own
 * message, and then the right code is accepted on the same screen.
 */
package com.solrolor.devices.activity;

import android.widget.EditText;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserLoginActivityTest extends HostTestCase {

    @Test
    public void passwordLoginStoresTheServersTokenAndFinishes() {
        UserLoginActivity activity = launch(UserLoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_username)).setText(SEEDED_PHONE);
        ((EditText) activity.findViewById(R.id.login_password)).setText(SEEDED_PASSWORD);
        activity.findViewById(R.id.login_btton).performClick();

        assertTrue(pumpUntil(activity::isFinishing));
        // A positive userId and a non-empty Token show that the login reply was saved.
        assertTrue(SharedPrefData.getInt("userId", -1) > 0);
        assertFalse(SharedPrefData.getString("Token", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
        UserLoginActivity activity = launch(UserLoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_username)).setText(SEEDED_PHONE);
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong1");
        activity.findViewById(R.id.login_btton).performClick();

        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Both checks read back their defaults, so a saved id or token would fail them.
        assertEquals(-1, SharedPrefData.getInt("userId", -1));
        assertEquals("", SharedPrefData.getString("Token", ""));
    }

    @Test
    public void codeLoginShowsAWrongCodesMessageThenStoresTheUser() {
        UserLoginActivity activity = launch(UserLoginActivity.class);
        // Switches the screen to code login before the phone is typed.
        activity.findViewById(R.id.yzmLoginTv).performClick();
        ((EditText) activity.findViewById(R.id.login_username)).setText(SEEDED_PHONE);
        activity.findViewById(R.id.login_getcode).performClick();
        assertTrue(pumpUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The code the server last sent for this phone under type "2" is the valid one.
        String code = server().lastCode(SEEDED_PHONE, "2");
        EditText yzm = activity.findViewById(R.id.login_ymz);

        // The wrong code is chosen to differ from the real one: 000000, or 111111 if the real code
        // happens to be 000000.
        yzm.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_btton).performClick();
        assertTrue(pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Retyping the real code on the same screen must now log in.
        yzm.setText(code);
        activity.findViewById(R.id.login_btton).performClick();

        assertTrue(pumpUntil(activity::isFinishing));
        assertTrue(SharedPrefData.getInt("userId", -1) > 0);
        assertFalse(SharedPrefData.getString("Token", "").isEmpty());
        assertEquals(SEEDED_PHONE, SharedPrefData.getString("userPhone", ""));
        assertEquals(SEEDED_PHONE, SharedPrefData.getString("userName", ""));
        assertEquals("小明", SharedPrefData.getString("userAlias", ""));
        // The head path is built from the new userId, for example img/APPHead/1.jpg for user 1.
        assertEquals("img/APPHead/" + SharedPrefData.getInt("userId", -1) + ".jpg",
                SharedPrefData.getString("userHead", ""));
    }
}
