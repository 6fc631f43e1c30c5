/*
 * Tests the home page with the test server. The working city is chosen from a saved city, a
 * location fix and a picker. The dashboard shows market figures, a headline and suggestions, and
 * its tiles and channel pages start other screens. The news page and the hotline are also checked.
 * D.GPS and D.CITY are static and shared between tests, so the After method resets them. The tap
 * helper clicks, pumps and checks the started screen through opened.
 */
package com.solrolor.devices.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.IamHomeApplication;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.EntrustFirstActivity;
import com.solrolor.devices.activity.IamHomeTab;
import com.solrolor.devices.activity.NewsDetailActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.BuildingListActivity;
import com.solrolor.devices.activity.house.BusinessListActivity;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.activity.house.MapFindActivity;
import com.solrolor.devices.activity.house.RentListActivity;
import com.solrolor.devices.activity.house.VillageListActivity;
import com.solrolor.devices.constant.D;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.utils.SharedPrefData;
import com.solrolor.devices.view.AppTitleBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: working city, dashboard, news page, customer hotline. */
public class HomePageTest extends HostTestCase {

    /** D.GPS and D.CITY are static: the next test starts without this one's fix and city. */
    @After
    public void forgetTheCity() {
        D.GPS = "暂无定位";
        D.CITY = "请选择所在城市";
    }

    @Test
    public void workingCityComesFromTheLocationAndThePicker() throws Exception {
        // The saved city is what the label shows, while the fix and the server replies decide
        // D.CITY separately.
        SharedPrefData.putString("city", "重庆");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0594);
        // setLastKnownLocation makes getLastKnownLocation for the GPS provider return this fix.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // the first home page asks before the fix has come: hascity of the fallback city
        IamHomeTab first = launch(IamHomeTab.class);
        // D.CITY is set from the server reply, hence the wait.
        assertTrue(pumpUntil(() -> "福州".equals(D.CITY)));
        // D.GPS holds the city name resolved from the fix.
        assertEquals("深圳市", D.GPS);
        assertTrue(((IamHomeApplication) first.getApplication()).mLocationResult.getText().toString().startsWith("深圳市"));
        // the next one asks for the located city, which the server does not serve: its default city
        IamHomeTab home = launch(IamHomeTab.class);
        // The wait also covers the suggestion panel, so the page has finished loading before the
        // label is read.
        assertTrue(pumpUntil(() -> "中山".equals(D.CITY) && home.findViewById(R.id.fhp_cnxh_ll).isShown()));
        TextView label = home.findViewById(R.id.fhp_city_tv);
        // The label keeps the saved city, not D.CITY.
        assertEquals("重庆", label.getText().toString());

        // the label opens the picker once the city list has come; before that a tap asks for it again
        HomePage page = (HomePage) home.getSupportFragmentManager().findFragmentById(R.id.asdt_fragment_container);
        // isGetCity is private, so reflection is used to read whether the city list has arrived; a
        // tap before then would only request it again.
        Field gotCities = HomePage.class.getDeclaredField("isGetCity");
        gotCities.setAccessible(true);
        assertTrue(pumpUntil(() -> {
            try {
                return gotCities.getBoolean(page);
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped so the lambda fits the condition that pumpUntil
                // takes.
                throw new AssertionError(e);
            }
        }));
        label.performClick();
        // The picker is a PopupWindow, found through the application shadow's latest popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        GridView cities = picker.getContentView().findViewById(R.id.spjlsx_pop_lv);
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("福州", cities.getAdapter().getItem(1));
        // Even with a null view, performItemClick reaches the item listener with position 1, the
        // second of the three cities.
        cities.performItemClick(null, 1, 1);
        assertFalse(picker.isShowing());
        assertEquals("福州", label.getText().toString());
        // Picking a city saves it to preferences and updates the estate and market headings at
        // once.
        assertEquals("福州", SharedPrefData.getString("city", ""));
        assertEquals("福州小区", text(home, R.id.homepage_tv_cqxq));
        assertTrue(text(home, R.id.fhp_hq_tv).endsWith("月福州二手房行情"));
        // The server learns of the new city asynchronously.
        assertTrue(pumpUntil(() -> "福州".equals(server().store().city)));
    }

    @Test
    public void homeDashboardShowsTheServersReportsAndOpensItsTiles() {
        IamHomeTab home = launch(IamHomeTab.class);
        // The three panels fill from separate replies, so the test waits for each of them.
        assertTrue(pumpUntil(() -> home.findViewById(R.id.fhp_hq_ll).isShown()
                && home.findViewById(R.id.fhp_tt_ll).isShown() && home.findViewById(R.id.fhp_cnxh_ll).isShown()));
        // These patterns check the shape of the figures, not their values, which come from the
        // server.
        assertTrue(text(home, R.id.fhp_hq_tv).matches("\\d+月.*二手房行情"));
        assertTrue(text(home, R.id.fhp_hqjj_tv).matches("\\d+元/㎡"));
        // The change line reads as unchanged, or as up or down by an amount per square metre.
        assertTrue(text(home, R.id.fhp_hqjjgb_tv).matches("环比(不变|上升\\d+元/㎡|下降\\d+元/㎡)"));
        assertTrue(text(home, R.id.fhp_cjl_tv).matches("\\d+套"));
        assertEquals("二手房交易流程全解读", text(home, R.id.fhp_head_content_tv));
        ListView guess = home.findViewById(R.id.fhp_cnxh_lv);
        assertEquals(5, guess.getAdapter().getCount());
        HouseListInfo first = (HouseListInfo) guess.getAdapter().getItem(0);
        guess.performItemClick(null, 0, 0);
        // The first suggestion's houseid must reach the detail screen.
        assertEquals(first.houseid, opened(home, HouseDetailActivity.class).getStringExtra("HOUSEID"));

        // The second-hand tile starts the house list with an empty search key.
        assertEquals("", tap(home, R.id.fcb_esf_rl, HouseListActivity.class).getStringExtra("SEARCHKEY"));
        tap(home, R.id.fcb_xf_rl, BuildingListActivity.class);
        tap(home, R.id.fcb_sydc_rl, BusinessListActivity.class);
        tap(home, R.id.fcb_dtzf_rl, MapFindActivity.class);
        // Channel buttons only swap the page shown, so no screen is expected to start.
        tap(home, R.id.ChannelRentTv, null);
        tap(home, R.id.fcr_zf_rl, RentListActivity.class);
        tap(home, R.id.ChannelSaleTv, null);
        // The sell and rent tiles open the same entrust screen, with DEALTYPE 1 and 2
        // respectively.
        assertEquals(1, tap(home, R.id.fcs_mf_rl, EntrustFirstActivity.class).getIntExtra("DEALTYPE", 0));
        assertEquals(2, tap(home, R.id.fcs_cz_rl, EntrustFirstActivity.class).getIntExtra("DEALTYPE", 0));
        // the channel pages are still there after a round trip through another tab
        tap(home, R.id.asdt_me, null);
        tap(home, R.id.asdt_homepage, null);
        assertEquals(1, tap(home, R.id.fcs_mf_rl, EntrustFirstActivity.class).getIntExtra("DEALTYPE", 0));
        // After these two village-list taps, the agent preference holds the marker checked below.
        tap(home, R.id.fhp_cqxq_rl, VillageListActivity.class);
        tap(home, R.id.fhp_fdjs_rl, VillageListActivity.class);
        assertEquals("agent_intent", SharedPrefData.getString("agent", ""));
        // logged out, the gated tiles ask for login
        tap(home, R.id.fcr_xyqd_rl, UserLoginActivity.class);
        tap(home, R.id.fhp_jdcx_rl, UserLoginActivity.class);
    }

    @Test
    public void newsPageOpensTheHeadlinesUrl() {
        IamHomeTab home = launch(IamHomeTab.class);
        assertTrue(pumpUntil(() -> home.findViewById(R.id.fhp_tt_ll).isShown()));
        Intent news = tap(home, R.id.fhp_head_iv, NewsDetailActivity.class);
        // The headline tile passes the news URL given by the server.
        assertEquals("http://api.example/news/2.html", news.getStringExtra("URL"));
        NewsDetailActivity page = launch(news);
        // The news page sets its own title and loads the URL into a WebView with JavaScript
        // enabled.
        assertEquals("今日头条", ((AppTitleBar) page.findViewById(R.id.bfa_atb_bar)).getTitleText().getText().toString());
        WebView web = page.findViewById(R.id.and_wb);
        assertEquals("http://api.example/news/2.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void customerHotlineDialsTheServiceNumber() {
        IamHomeTab home = launch(IamHomeTab.class);
        home.findViewById(R.id.fhp_kfrx_rl).performClick();
        Intent call = dial(home, "400-0000-000");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the service_phone string resource.
        assertEquals(Uri.parse("tel:" + home.getString(R.string.service_phone)), call.getData());
        // The confirmation dialog is closed once the call starts.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Taps the view; the screen it opens (null: none) must be the given one. */
    private static Intent tap(IamHomeTab home, int id, Class<?> screen) {
        // Clicking and then pumping lets any started screen or page swap run before the check.
        home.findViewById(id).performClick();
        pump();
        // With a null screen nothing is taken from the queue, so a started Intent stays there for
        // the next opened call.
        return screen == null ? null : opened(home, screen);
    }

    private static Intent opened(IamHomeTab home, Class<?> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
