/*
 * With no user logged in, each gated Me-tab tile and the entrust screen's list button start the
 * login screen instead of their own screen.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.EntrustThirdActivity;
import com.solrolor.devices.activity.UserLoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTilesTest extends MineTestCase {

    @Test
    public void mineScreensAskALoggedOutUserToLogIn() {
        int[] tiles = {R.id.fmi_wscdfy, R.id.fmi_wgzdxf, R.id.fmi_wgzdxq, R.id.fmi_xxkfjl, R.id.fmi_zsjjr,
                R.id.fmi_mjwt, R.id.fmi_jdcx};
        for (int tile : tiles) {
            // meTile drains every started Intent and returns the last one, which must be the login
            // screen.
            assertEquals(UserLoginActivity.class.getName(), meTile(tile).getComponent().getClassName());
        }
        // Even when launched directly, outside the entrust flow, the third screen's list button is
        // gated by login.
        EntrustThirdActivity third = launch(EntrustThirdActivity.class);
        third.findViewById(R.id.aet_golist_bt).performClick();
        Intent next = shadowOf(third).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
