/*
 * Drives the entrust flow against the test server. The home sale channel opens the first screen,
 * and the village name is carried into the second, where price, area, name, phone, SMS code and
 * hoped-for time are entered. Submitting stores an entrust record and opens the third screen. A
 * second test walks the input checks in order, one empty field per click, and shows that a wrong
 * code stores nothing and logs nobody in. Each screen is launched from the Intent its predecessor
 * started, so extras pass along as they would in the app.
 */
package com.solrolor.devices.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.EntrustFirstActivity;
import com.solrolor.devices.activity.EntrustSecondActivity;
import com.solrolor.devices.activity.EntrustThirdActivity;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntrustActivityTest extends MineTestCase {
    /**
     * Used both to type the phone number and to look up the code the server issued for it.
     */
    private static final String PHONE = "13912345678";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The home screen's sale channel: "卖房" opens the first entrust screen. */
    private static Intent saleChannel() {
        // The sale channel page only exists after ChannelSaleTv is clicked and the looper has run,
        // hence the pump before the sell tile is tapped.
        IamHomeTab home = launch(IamHomeTab.class);
        home.findViewById(R.id.ChannelSaleTv).performClick();
        pump();
        home.findViewById(R.id.fcs_mf_rl).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void entrustAPropertyForSale() {
        EntrustFirstActivity first = launch(saleChannel());
        type(first, R.id.aef_villagename_et, "孙文花园");
        first.findViewById(R.id.aef_next_bt).performClick();
        EntrustSecondActivity second = launch(shadowOf(first).getNextStartedActivity());
        type(second, R.id.aes_sj_et, "120");
        type(second, R.id.aes_mj_et, "89");
        type(second, R.id.aes_ch_et, "张先生");
        type(second, R.id.aes_sjh_et, PHONE);
        second.findViewById(R.id.aes_getcode_tv).performClick();
        // The code request is asynchronous, and lastCode for this phone with type "5" stays null
        // until the server has issued one.
        assertTrue(pumpUntil(() -> server().lastCode(PHONE, "5") != null));
        // The test also waits for a non-empty session id, so the code is typed and submitted only
        // after that reply has been stored.
        assertTrue(pumpUntil(() -> !SharedPrefData.getString("sessionId", "").isEmpty()));
        type(second, R.id.aes_yzm_et, server().lastCode(PHONE, "5"));
        second.findViewById(R.id.aes_qwsj_rl).performClick();
        // aes_qwsj_rl opens a choice dialog of hoped-for times, and item 1 is the entry the stored
        // record later reports as hopeTime.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        second.findViewById(R.id.aef_next_bt).performClick();

        assertTrue(pumpUntil(() -> !server().store().entrusts.isEmpty()));
        Store.Entrust stored = server().store().entrusts.get(0);
        assertEquals("出售", stored.dealType);
        assertEquals("孙文花园", stored.buildName);
        assertEquals("120", stored.salePrice);
        assertEquals("三个月内", stored.hopeTime);
        assertEquals(SharedPrefData.getInt("userId", -1), stored.user); // the quick login saved the new user
        assertEquals(PHONE, stored.phone);
        // The third screen starts only after the submit reply arrives, so the test peeks without
        // consuming the Intent and then launches from it.
        assertTrue(pumpUntil(() -> shadowOf(second).peekNextStartedActivity() != null));
        EntrustThirdActivity third = launch(shadowOf(second).getNextStartedActivity());
        third.findViewById(R.id.aet_gomain_bt).performClick();
        // Going home finishes all three entrust screens, not only the third.
        assertTrue(first.isFinishing() && second.isFinishing() && third.isFinishing());

        // A fresh third screen, launched directly, exercises the other button; with the user still
        // logged in, it opens the entrust list.
        EntrustThirdActivity again = launch(EntrustThirdActivity.class);
        again.findViewById(R.id.aet_golist_bt).performClick();
        assertEquals(MyEntrustActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entrustChecksShowTheirMessages() {
        EntrustFirstActivity first = launch(new Intent(RuntimeEnvironment.getApplication(), EntrustFirstActivity.class)
                .putExtra("DEALTYPE", 2));
        first.findViewById(R.id.aef_next_bt).performClick();
        assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
        // A failed check must not start the next screen, so no Intent is queued.
        assertNull(shadowOf(first).getNextStartedActivity());

        EntrustSecondActivity second = launch(new Intent(first, EntrustSecondActivity.class)
                .putExtra("VILLAGENAME", "孙文花园").putExtra("DEALTYPE", "2"));
        // Each triple holds the toast expected while that field is empty, the field's id and the
        // value typed afterwards. The order follows the checks: after each fill, the next click
        // must report the next field. The seven-digit phone and the made-up code are chosen to
        // fail the later checks.
        Object[][] steps = {{"请输入价格", R.id.aes_sj_et, "3500"}, {"请输入面积", R.id.aes_mj_et, "60"},
                {"请输入您的称呼", R.id.aes_ch_et, "李女士"}, {"请输入手机号", R.id.aes_sjh_et, "1391234"},
                {"请输入验证码", R.id.aes_yzm_et, "000000"}};
        for (Object[] step : steps) { // each empty field in turn, then fill it
            second.findViewById(R.id.aef_next_bt).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            type(second, (Integer) step[1], (String) step[2]);
        }
        // The short phone passes the non-empty check but fails the format check when a code is
        // requested, so no code is issued.
        second.findViewById(R.id.aes_getcode_tv).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // With every field filled, the submit reaches the server, which rejects the unissued code;
        // the toast arrives asynchronously.
        second.findViewById(R.id.aef_next_bt).performClick();
        assertTrue(pumpUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server().store().entrusts.isEmpty());
        // userId stays at the default of -1 because the failed submit logged no one in.
        assertEquals(-1, SharedPrefData.getInt("userId", -1));
    }
}
