/*
 * Checks the push receiver and the push-side state it keeps. The static push method builds the
 * notification-received intent, with the kind and date nested as a JSON string inside the
 * ServerData field of the extras JSON; the message fragment test reuses it. The first test follows
 * one push into the user's message rows, and follows the push alias through login, app start and
 * logout. The second test checks that PushData's four counters survive into a new instance.
 */
package com.solrolor.devices.push;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.WelcomeActivity;
import com.solrolor.devices.db.DBManager;
import com.solrolor.devices.db.SQLiteDBHelper;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JPushReceiverTest extends HostTestCase {

    @Before
    public void resetPush() {
        JPushInterface.reset();
    }

    /** Builds the notification-received broadcast as the push service sends it. */
    public static Intent push(String alert, String kind, String date) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_ALERT, alert);
        // ServerData holds a JSON document encoded as a string, so its quotes are escaped twice:
        // once for the inner JSON string and once for the Java literal.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"ServerData\":\"{\\\"kind\\\":\\\"" + kind
                + "\\\",\\\"date\\\":\\\"" + date + "\\\"}\"}");
        return push;
    }

    @Test
    public void receivePushStoresItUnreadInTheUsersRowAndAliasFollowsLoginStartAndLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn();
        String userId = String.valueOf(SharedPrefData.getInt("userId", -1));
        assertEquals(userId, JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().isEmpty());

        app.sendBroadcast(push("孙文花园有新上房源", "1", "2024-05-01 10:00"));
        pump();

        try (Cursor c = DBManager.getInstance(app).query(SQLiteDBHelper.messsageTable,
                new String[]{"message_type_index", "message_content", "latest_time", "is_look"},
                "user_id=?", new String[]{userId}, null, null, "message_type_index", null)) {
            // The user owns four category rows, and the query orders them by message_type_index,
            // so the first row is the one the push filled.
            assertEquals(4, c.getCount());
            c.moveToFirst();
            assertEquals("孙文花园有新上房源", c.getString(1));
            assertEquals("2024-05-01 10:00", c.getString(2));
            // A new push leaves is_look at 0, meaning unread. The untouched second row keeps an
            // empty time and is_look 1.
            assertEquals(0, c.getInt(3));
            c.moveToNext();
            assertEquals("", c.getString(2));
            assertEquals(1, c.getInt(3));
        }

        // The alias is cleared here so the next check proves that starting WelcomeActivity sets it
        // again.
        JPushInterface.reset();
        launch(WelcomeActivity.class);
        assertEquals(userId, JPushInterface.getAlias());

        UserLoginActivity.clearLoginInfo();
        assertNull(JPushInterface.getAlias());
    }

    @Test
    public void pushDataKeepsTheFourCountersAcrossInstances() {
        PushData.getIns().initInfoNum(RuntimeEnvironment.getApplication());
        PushData.getIns().setCommunityNum(3);
        PushData.getIns().setBaoJingNum(1);
        PushData.getIns().setGongGaoNum(2);
        PushData.getIns().setZhengWuNum(5);
        PushData later = new PushData();
        later.initInfoNum(RuntimeEnvironment.getApplication());
        // Joining the four counters in order gives "3125" only if initInfoNum on the new instance
        // restored each value that was set through the shared instance.
        assertEquals("3125", "" + later.getCommunityNum() + later.getBaoJingNum() + later.getGongGaoNum() + later.getZhengWuNum());
    }
}
