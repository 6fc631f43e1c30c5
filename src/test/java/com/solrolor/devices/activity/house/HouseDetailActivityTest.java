/*
 * Drives the second-hand house detail screen against the test server. It covers the fields filled
 * for house 1001, the switch between built and inner area figures, the photo pager and
 * guess-you-like list, and the community link. It also covers the agent-list hand-off, recovery
 * once the server is back, an unknown id, favouriting in each login state, a refetch after login,
 * and sharing. Other house tests reuse the static openHouse and callList helpers. Both helpers
 * wait on the screen's own state rather than on fixed delays.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.me.MyCollectionHouseActivity;
import com.solrolor.devices.model.AgentDetailsInfo;
import com.solrolor.devices.model.HouseListCInfo;
import com.solrolor.devices.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseDetailActivityTest extends HostTestCase {

    /**
     * Launches the detail for an id and waits until the guess-you-like list has rows, taking that
     * as the sign that the reply has been applied. Callers then read fields without waiting
     * further. The name extra is the same whatever id is passed.
     */
    static HouseDetailActivity openHouse(String id) {
        HouseDetailActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("HOUSEID", id).putExtra("HOUSENAME", "孙文花园"));
        ListView guess = activity.findViewById(R.id.fhd_cnxh_lv);
        assertTrue(pumpUntil(() -> guess.getAdapter() != null && guess.getAdapter().getCount() > 0));
        return activity;
    }

    /** Taps 联系经纪人 until the agent list opens. */
    static Intent callList(HouseDetailActivity activity) {
        View call = activity.findViewById(R.id.hd_call_ll);
        // Each pass clicks only while no started activity is pending, so a click made before the
        // agent data arrived is retried. Once an intent is queued, no further click is made. peek
        // leaves that intent for getNextStartedActivity to take.
        assertTrue(pumpUntil(() -> {
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                call.performClick();
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The server's fields, photos, payments, guess-you-like and agents; the area toggle; the community. */
    @Test
    public void houseDetail() {
        HouseDetailActivity activity = openHouse("1001");
        // Area and unit price start on the built-area figures, and the two pairs agree: 1,410,000
        // / 106.2 ≈ 13277, and after the toggle 1,410,000 / 85 ≈ 16588.
        assertEquals("孙文花园 3室2厅 简装", text(activity, R.id.fhd_title_tv));
        assertEquals("141万", text(activity, R.id.fhd_total_tv));
        assertEquals("3室2厅2卫", text(activity, R.id.fhd_modal_tv));
        assertEquals("106.2㎡", text(activity, R.id.fhd_area_tv));
        assertEquals("13277元/㎡", text(activity, R.id.fhd_price_tv));
        assertEquals("约42万", text(activity, R.id.fhd_sf_tv));
        assertEquals("5238元", text(activity, R.id.fhd_yg_tv));
        assertEquals("低层 ( 共7层 )", text(activity, R.id.fhd_lc_tv));
        assertTrue(text(activity, R.id.fhd_bh_tv).endsWith("1001"));
        // The index reads 1 of the pager's 3 photos, which matches the adapter count below; the
        // guess-you-like list has 5 rows.
        assertEquals("1/3", text(activity, R.id.fhd_vp_index_tv));
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.fhd_vp)).getAdapter().getCount());
        assertEquals(5, ((ListView) activity.findViewById(R.id.fhd_cnxh_lv)).getAdapter().getCount());

        // Each click flips between the two area bases and their labels, so two clicks return to
        // the built figures.
        activity.findViewById(R.id.fhd_refresh_ll).performClick();
        assertEquals("套内", text(activity, R.id.fhd_area));
        assertEquals("85㎡", text(activity, R.id.fhd_area_tv));
        assertEquals("16588元/㎡", text(activity, R.id.fhd_price_tv));
        activity.findViewById(R.id.fhd_refresh_ll).performClick();
        assertEquals("建面", text(activity, R.id.fhd_area));
        assertEquals("106.2㎡", text(activity, R.id.fhd_area_tv));

        // The community row opens its detail, passing the community id from the house data.
        activity.findViewById(R.id.fhd_xqname_rl).performClick();
        Intent village = shadowOf(activity).getNextStartedActivity();
        assertEquals(VillageDetailActivity.class.getName(), village.getComponent().getClassName());
        assertEquals("101", village.getStringExtra("VILLAGEID"));

        // The village intent must already be taken at this point. callList stops clicking as soon
        // as any started activity is pending, and would otherwise return that intent.
        @SuppressWarnings("unchecked")
        List<AgentDetailsInfo> agents = (List<AgentDetailsInfo>) callList(activity).getSerializableExtra("AGENTLIST");
        assertEquals("2002", agents.get(0).emplid);
    }

    /** Without the server the detail offers a retry, which shows the house once it answers again. */
    @Test
    public void houseDetailRetriesAfterANetworkFailure() throws Exception {
        // With the server down, the first request fails: the net-fail panel and a network-error
        // toast are expected.
        server().stop();
        HouseDetailActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("HOUSEID", "1001").putExtra("HOUSENAME", "孙文花园"));
        View netFail = activity.findViewById(R.id.show_netfail);
        assertTrue(pumpUntil(() -> netFail.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // The server is restarted before the retry click. The test then waits for the detail
        // layout to become visible and checks a field from the reply.
        server().start();
        activity.findViewById(R.id.funf_retry_bn).performClick();
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.housedetail_rl).getVisibility() == View.VISIBLE));
        assertEquals("141万", text(activity, R.id.fhd_total_tv));
    }

    @Test
    public void unknownHouseShowsTheFailPanelAndItsShareDoesNothing() {
        // The server has no house 9999, so the update-fail panel replaces the loading one. With no
        // house loaded, share starts no activity.
        HouseDetailActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class)
                .putExtra("HOUSEID", "9999").putExtra("HOUSENAME", "孙文花园"));
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.show_updatefail).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.show_updating).getVisibility());
        activity.findViewById(R.id.apptitlebar_iv_share).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Logged out the star asks to log in; an expired login gets the server's word; logged in it adds the
     * house to the favourites, and again removes it.
     */
    @Test
    public void favouriteHouse() throws Exception {
        HouseDetailActivity activity = openHouse("1001");
        // No token is set yet, so the star opens the login screen.
        activity.findViewById(R.id.hd_collection_ll).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The server rejects this token: the star shows the server's message as a toast, and the
        // label stays on the unfavourited text.
        SharedPrefData.putString("Token", "expired");
        HouseDetailActivity stale = openHouse("1001");
        stale.findViewById(R.id.hd_collection_ll).performClick();
        assertTrue(pumpUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("收藏", text(stale, R.id.hd_collection_tv));

        // After logIn, a freshly opened detail shows the favourite state the server now holds, as
        // the separate openHouse below confirms.
        logIn();
        HouseDetailActivity loggedIn = openHouse("1001");
        loggedIn.findViewById(R.id.hd_collection_ll).performClick();
        assertTrue(pumpUntil(() -> "已收藏".equals(text(loggedIn, R.id.hd_collection_tv))));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(openHouse("1001"), R.id.hd_collection_tv));
        // COLLECTTYPE 1 lists the favourited houses; once the list is visible, its first row is
        // house 1001.
        MyCollectionHouseActivity mine = launch(new Intent(RuntimeEnvironment.getApplication(),
                MyCollectionHouseActivity.class).putExtra("COLLECTTYPE", 1));
        PullToRefreshSwipeListView kept = mine.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(() -> kept.getVisibility() == View.VISIBLE));
        assertEquals("1001", ((HouseListCInfo) items(kept.getRefreshableView()).get(0)).HouseID);

        // A second click on the same screen removes the favourite, and the server's focus store
        // ends empty.
        loggedIn.findViewById(R.id.hd_collection_ll).performClick();
        assertTrue(pumpUntil(() -> "收藏".equals(text(loggedIn, R.id.hd_collection_tv))));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store().focuses.isEmpty());
    }

    /** Back from the login the star asked for, the house is fetched again: its three photos once, the built-area figures under their labels. */
    @Test
    public void houseFetchedAgainAfterALoginKeepsItsPhotosAndLabels() throws Exception {
        // The activity is built through a controller, without a HOUSENAME extra, so the test can
        // pause and resume it.
        ActivityController<HouseDetailActivity> controller = Robolectric.buildActivity(HouseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class).putExtra("HOUSEID", "1001")).setup();
        HouseDetailActivity activity = controller.get();
        ViewPager photos = activity.findViewById(R.id.fhd_vp);
        assertTrue(pumpUntil(() -> photos.getAdapter() != null));
        // The test remembers the built-area text, then switches to the inner figures so the
        // refetch has a state to reset.
        String built = text(activity, R.id.fhd_area_tv);
        activity.findViewById(R.id.fhd_refresh_ll).performClick();
        assertEquals("套内", text(activity, R.id.fhd_area));
        // Logged out, this click asks for a login. logIn then plays the part of completing that
        // login.
        activity.findViewById(R.id.hd_collection_ll).performClick();
        logIn();
        // The refetch after resume must bring back the built figures under their labels, and must
        // keep the pager at three photos rather than adding a second set.
        controller.pause().resume();
        assertTrue(pumpUntil(() -> built.equals(text(activity, R.id.fhd_area_tv))));
        assertEquals("建面", text(activity, R.id.fhd_area));
        assertEquals("建面单价", text(activity, R.id.fhd_price));
        assertEquals(3, photos.getAdapter().getCount());
    }

    /** The title bar's share button hands the house's title, text and link to the share chooser. */
    @Test
    public void shareHouse() {
        HouseDetailActivity activity = openHouse("1001");
        activity.findViewById(R.id.apptitlebar_iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps a SEND intent. The subject is the house title, and the text ends with
        // the house's share link built from its id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("孙文花园 3室2厅 简装", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.example/share/1001.html"));
    }
}
