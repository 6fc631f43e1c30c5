/*
 * Changes the nickname from the profile screen and follows the value through the preferences, the
 * server's user record and the result handed back to the profile.
 */
package com.solrolor.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyNickActivityTest extends HostTestCase {

    @Test
    public void changeNicknameStoresItAndHandsItBack() throws Exception {
        logIn();
        MyProfileActivity profile = launch(MyProfileActivity.class);
        profile.findViewById(R.id.fmp_nick_name).performClick();
        Intent request = shadowOf(profile).getNextStartedActivity();
        ModifyNickActivity activity = launch(request);
        ((EditText) activity.findViewById(R.id.amn_et_nickname)).setText(" 大明 ");
        activity.findViewById(R.id.amn_bn_ok).performClick();

        assertTrue(pumpUntil(activity::isFinishing));
        assertEquals("大明", SharedPrefData.getString("userAlias", ""));
        assertTrue(server().store().users.stream().anyMatch(u -> SEEDED_PHONE.equals(u.phone) && "大明".equals(u.alias)));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not deliver the result by itself, so the test passes the request, code
        // and intent to the profile, which then shows the new name.
        shadowOf(profile).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("大明", text(profile, R.id.fmp_nick_name_content));
    }
}
