/*
 * Drives start-up from the welcome screen. The first test keeps a user name and an MD5 password
 * without a token, so the splash logs in again in the background, then leads a first run through
 * the guide pages to the home tabs and stores the app version code. The second test stores that
 * version code beforehand, so the splash goes straight to the home tabs. There the tabs switch,
 * the message tab asks for a login, the update offer appears, and back must be pressed twice to
 * leave. afterSplash advances the main looper by the splash time and returns the intent the
 * welcome screen started.
 */
package com.solrolor.devices.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.fragment.HomePage;
import com.solrolor.devices.fragment.MyInformation;
import com.solrolor.devices.utils.AppUtil;
import com.solrolor.devices.utils.MD5Util;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: the splash, the silent re-login, the first-run guide and the home tabs (with the update offer). */
public class WelcomeActivityTest extends HostTestCase {

    @Test
    public void startUpLogsInAgainAndGuidesAFirstRunToTheHomeTabs() {
        // a user name and password kept from an earlier login, without a token
        SharedPrefData.putString("userName", SEEDED_PHONE);
        // The password is kept as its MD5 hash and must come through the re-login unchanged.
        SharedPrefData.putString("passWord", MD5Util.getMD5(SEEDED_PASSWORD));
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The splash picture is set as the view's background, not as its image.
        assertTrue(welcome.findViewById(R.id.aw_adv_img).getBackground() instanceof BitmapDrawable);
        // The silent re-login has finished once a token is stored, and the seeded user gets id 1.
        assertTrue(pumpUntil(() -> !SharedPrefData.getString("Token", "").isEmpty()));
        assertEquals(1, SharedPrefData.getInt("userId", -1));
        assertEquals(MD5Util.getMD5(SEEDED_PASSWORD), SharedPrefData.getString("passWord", ""));

        AppGuideActivity guide = launch(afterSplash(welcome));
        ViewPager pager = guide.findViewById(R.id.aag_view_pager);
        // Jumps to the page at index 2 without animation, and pump lets the pager lay it out.
        pager.setCurrentItem(2, false);
        pump();
        // The enter button is read from the pager's last child view.
        View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.agp_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // Pressing enter stores the current version code, which the second test stores itself to
        // skip the guide, and then opens the home tabs.
        assertEquals("" + AppUtil.getAppVersionCode(), SharedPrefData.getString("appVersionCode", ""));
        assertTrue(guide.isFinishing());
        assertEquals(IamHomeTab.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpOpensTheHomeTabsWhichSwitchAskForLoginOfferTheUpdateAndExitOnBackTwice() {
        // With the version code already stored, the splash skips the guide.
        SharedPrefData.putString("appVersionCode", "" + AppUtil.getAppVersionCode());
        Intent next = afterSplash(launch(WelcomeActivity.class));
        assertEquals(IamHomeTab.class.getName(), next.getComponent().getClassName());
        IamHomeTab home = launch(next);
        assertTrue(shown(home) instanceof HomePage);

        // the automatic update check offers the server's newer version
        assertTrue(pumpUntil(() -> text(home.findViewById(android.R.id.content), "发现新版本：1.3.0") != null));

        // The me tab puts MyInformation in the container.
        home.findViewById(R.id.asdt_me).performClick();
        pump();
        assertTrue(shown(home) instanceof MyInformation);
        // Without a login, the message tab starts the login screen instead, and the me tab stays
        // shown and checked.
        home.findViewById(R.id.asdt_message).performClick();
        pump();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(home) instanceof MyInformation);
        assertTrue(((android.widget.RadioButton) home.findViewById(R.id.asdt_me)).isChecked());
        home.findViewById(R.id.asdt_homepage).performClick();
        pump();
        assertTrue(shown(home) instanceof HomePage);

        // The first back press is consumed and only warns with a toast; the second one finishes
        // the tabs.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Lets the splash time pass; the welcome screen finishes and names the next page. */
    private static Intent afterSplash(WelcomeActivity welcome) {
        // Advancing the looper by D.SP_WELCOME_SHOW_TIME lets the splash's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(D.SP_WELCOME_SHOW_TIME));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static Object shown(IamHomeTab home) {
        // The fragment currently in the tab container shows which tab is active.
        return home.getSupportFragmentManager().findFragmentById(R.id.asdt_fragment_container);
    }

    private static TextView text(View v, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals text, or
        // null if none does; contentEquals compares against any CharSequence, styled text
        // included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
