/*
 * Tests the new-house list, the commercial list, a project's detail, its floor plans and a
 * district's projects against the server's data. Lists are checked through their title column
 * after waiting for the list view to be visible with the expected rows, since each filter or sort
 * sends a new request. A project id and a type string pass from list to detail to floor plans and
 * district list. The type is "3" for the new-house projects and "5" for the commercial ones, and
 * the server records follows and calls with those values.
 */
package com.solrolor.devices.activity.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.CalculateActivity;
import com.solrolor.devices.activity.MoreHousesPhotoActivity;
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.model.VillageListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store.Call;
import standin.server.Store.Focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New-house and commercial-property screens: the two lists, a project, its floor plans, a district's projects. */
public class NewHouseAndCommercialTest extends HostTestCase {

    @Test
    public void newHouseListFiltersSortsPagesAndOpensTheProject() throws Exception {
        // With an empty SEARCHKEY, all eight projects arrive on one page with a total toast.
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), BuildingListActivity.class)
                .putExtra("SEARCHKEY", ""));
        assertRows(a, "沙朗花语", "悦江府", "博爱一号", "城南雅居", "星汇云城", "岐江天地", "富华新城", "翠湖山庄");
        assertTrue(ShadowToast.showedToast("共8个新盘"));

        a.findViewById(R.id.buildinglist_jj_rl).performClick();
        // The unit-price choice keeps three projects, and the tab label shows the chosen range.
        popup().findViewById(R.id.pop_price_60008000_tv).performClick();
        assertRows(a, "悦江府", "岐江天地", "富华新城");
        assertEquals("1.5-2万", text(a, R.id.buildinglist_jj_tv));

        a.findViewById(R.id.abl_sort_tv).performClick();
        // Clicking the sort dialog's list by position through the shadow runs its item listener;
        // option 1 reverses the three.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_progress_lv)).performItemClick(1);
        assertRows(a, "富华新城", "岐江天地", "悦江府");

        // A pull finds no more data and leaves the row count at three.
        pullUp(a);
        assertTrue(pumpUntil(() -> ShadowToast.showedToast("没有更多数据了")));
        assertEquals(3, rows(a).size());

        // Position 1 opens the first row shown, project 505, with TYPE "3".
        shadowOf(list(a)).performItemClick(1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BuildingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("505", detail.getStringExtra("BUILDINGID"));
        assertEquals("3", detail.getStringExtra("TYPE"));
    }

    @Test
    public void newHouseListSubwayTotalLayoutMoreAndAreaNarrowTheList() {
        // Without extras, the list still loads all eight.
        Activity a = launch(BuildingListActivity.class);
        assertEquals(8, pumpRows(a, 8));

        a.findViewById(R.id.buildinglist_fj_rl).performClick();
        View nearby = popup();
        // A subway line with the unrestricted station filters by the whole line, and the tab shows
        // the line name.
        nearby.findViewById(R.id.pop_fj_dt_tv).performClick();
        click(nearby.findViewById(R.id.pop_houselist_qy_lv1), "1号线");
        click(nearby.findViewById(R.id.pop_houselist_qy_lv2), "不限");
        assertRows(a, "悦江府", "博爱一号", "星汇云城", "富华新城");
        assertEquals("1号线", text(a, R.id.buildinglist_fj_tv));

        a.findViewById(R.id.buildinglist_zj_rl).performClick();
        // Each further choice narrows the previous result, so the filters combine.
        popup().findViewById(R.id.pop_total_6090_tv).performClick();
        assertRows(a, "博爱一号", "星汇云城", "富华新城");

        a.findViewById(R.id.buildinglist_hx_rl).performClick();
        popup().findViewById(R.id.pop_hx_ss_tv).performClick();
        assertRows(a, "博爱一号", "星汇云城");

        a.findViewById(R.id.buildinglist_gd_rl).performClick();
        View more = popup();
        ListView groups = more.findViewById(R.id.pop_more_list);
        // The first group of the more popup is a grid; its option at index 1 is clicked through
        // the option's text view before OK.
        GridView kinds = groups.getAdapter().getView(0, null, groups).findViewById(R.id.pop_more_grid);
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.pop_more_item_tv).performClick();
        more.findViewById(R.id.pop_more_ok).performClick();
        assertRows(a, "博爱一号");

        a.findViewById(R.id.buildinglist_fj_rl).performClick();
        nearby = popup();
        // This area choice leaves no project, and the fail panel shows the no-match text in place
        // of the list.
        nearby.findViewById(R.id.pop_fj_qy_tv).performClick();
        click(nearby.findViewById(R.id.pop_houselist_qy_lv1), "石岐区");
        click(nearby.findViewById(R.id.pop_houselist_qy_lv2), "不限");
        assertTrue(pumpUntil(() -> a.findViewById(R.id.show_updatefail).getVisibility() == View.VISIBLE));
        assertEquals("暂无符合条件的新盘", text(a, R.id.fuf_info_tv));
    }

    @Test
    public void commercialNearbySubwayTabWaitsForTheAreas() {
        // The area endpoint is routed to answer 500, so the commercial list loads its six rows
        // with no area data.
        server().route("common/getarea", req -> new StandInServer.Reply(500, "服务器错误", null));
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class)
                .putExtra("SEARCHKEY", ""));
        assertEquals(6, pumpRows(a, 6));
        a.findViewById(R.id.lht_1_rl).performClick();
        View nearby = popup();
        // Pressing the subway tab while the areas are missing must leave the area tab's text red.
        nearby.findViewById(R.id.pop_fj_dt_tv).performClick();
        assertEquals(a.getResources().getColor(R.color.red),
                ((TextView) nearby.findViewById(R.id.pop_fj_qy_tv)).getCurrentTextColor());
    }

    @Test
    public void commercialListWithoutGpsStopsItsNetworkUpdatesWhenClosed() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, one location listener is registered while the list is up. None must remain
        // after pause, stop and destroy.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<BusinessListActivity> c = Robolectric.buildActivity(BusinessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class).putExtra("SEARCHKEY", "")).setup();
        assertEquals(6, pumpRows(c.get(), 6));
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void commercialListShowsDistancesFiltersSortsPagesAndOpensTheProject() throws Exception {
        // A GPS fix near the shops makes each row show a distance. Values under 1 km are in whole
        // metres, larger ones in km with one decimal: 47m, 877m, 1.5km, 4.0km.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.3960);
        here.setLatitude(22.5170);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class)
                .putExtra("SEARCHKEY", ""));
        assertEquals(6, pumpRows(a, 6));
        assertTrue(ShadowToast.showedToast("共6个新盘商业"));

        // Setting the kind tab to shops keeps four of the six projects.
        choose(a, R.id.lht_3_rl, "商铺");
        assertRows(a, "兴中商业街", "石岐里", "岐关汇", "富华广场");
        assertEquals(Arrays.asList("47m", "877m", "1.5km", "4.0km"), column(list(a), R.id.village_range_tv));

        a.findViewById(R.id.abl_sort_tv).performClick();
        // Sort option 2 reorders those four.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_progress_lv)).performItemClick(2);
        assertRows(a, "石岐里", "兴中商业街", "富华广场", "岐关汇");

        // Price and then purpose narrow the list to one project, and the purpose tab shows its
        // label.
        choose(a, R.id.lht_2_rl, "30000元及以上");
        assertRows(a, "石岐里", "兴中商业街");
        choose(a, R.id.lht_4_rl, "投资地产");
        assertRows(a, "石岐里");
        assertEquals("投资地产", text(a, R.id.lht_4_tv));

        pullUp(a);
        assertTrue(pumpUntil(() -> ShadowToast.showedToast("没有更多数据了")));
        // The only project left is 606, sent with TYPE "5".
        shadowOf(list(a)).performItemClick(1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("606", detail.getStringExtra("BUILDINGID"));
        assertEquals("5", detail.getStringExtra("TYPE"));
    }

    @Test
    public void projectDetailShowsTheServersFieldsFollowsAndOpensGalleryPlansAndDistrict() throws Exception {
        Activity guest = project("501", "3");
        // Logged out, the follow button opens the login screen. After logIn the project is opened
        // again so that it loads with the token.
        guest.findViewById(R.id.fbd_focus_ll).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        logIn();
        Activity a = project("501", "3");
        assertEquals("悦江府", text(a, R.id.fbd_name_tv));
        assertEquals("19800元/㎡", text(a, R.id.fbd_price_tv));
        assertEquals("石岐区·莲峰", text(a, R.id.fbd_district_tv));
        assertEquals("悦江置业有限公司", text(a, R.id.fbd_kfs_tv));
        // The counts reflect the server's lists: two floor plans and seven album pictures.
        assertEquals("2个", text(a, R.id.fbd_modal_count_tv));
        assertEquals("相册(7张)", text(a, R.id.fbd_pic_count_tv));

        // Follow, then unfollow. The store first holds Focus(1, 3, "501") and afterwards holds
        // none.
        a.findViewById(R.id.fbd_focus_ll).performClick();
        assertTrue(pumpUntil(() -> "已关注".equals(text(a, R.id.fbd_focus_tv))));
        assertTrue(server().store().focuses.contains(new Focus(1, 3, "501")));
        a.findViewById(R.id.fbd_focus_ll).performClick();
        assertTrue(pumpUntil(() -> "关注".equals(text(a, R.id.fbd_focus_tv))));
        assertTrue(server().store().focuses.isEmpty());

        a.findViewById(R.id.fbd_pic_iv).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreHousesPhotoActivity.class.getName(), photos.getComponent().getClassName());
        // The album is launched to check its grouping: two pictures in the group shown by
        // item_houses_ybj_tv.
        assertEquals("样板间(2张)", text(launch(photos), R.id.item_houses_ybj_tv));
        a.findViewById(R.id.fbd_modal_rl).performClick();
        Intent plans = shadowOf(a).getNextStartedActivity();
        assertEquals(ModalListActivity.class.getName(), plans.getComponent().getClassName());
        // The plans are sent as the MODALLIST extra; the district row sends the district name and
        // the project's build type.
        assertEquals(2, ((List<?>) plans.getSerializableExtra("MODALLIST")).size());
        a.findViewById(R.id.fbd_district_rl).performClick();
        Intent district = shadowOf(a).getNextStartedActivity();
        assertEquals(DistrictBuildListActivity.class.getName(), district.getComponent().getClassName());
        assertEquals("莲峰", district.getStringExtra("DISTRICTNAME"));
        assertEquals("3", district.getStringExtra("BUILDTYPE"));

        // A commercial project is followed with type 5 in the stored Focus.
        Activity shop = project("601", "5");
        shop.findViewById(R.id.fbd_focus_ll).performClick();
        assertTrue(pumpUntil(() -> server().store().focuses.contains(new Focus(1, 5, "601"))));
    }

    @Test
    public void residentialFloorPlanShowsItsDetailCalculatorAndRecordsTheCall() {
        Activity project = project("501", "3");
        project.findViewById(R.id.fbd_modal_rl).performClick();
        Activity plans = launch(shadowOf(project).getNextStartedActivity());
        // Both plans share a title and differ only in their starting total.
        assertEquals(Arrays.asList("2室1厅1卫", "2室1厅1卫"), column(list(plans), R.id.modal_title_tv));
        assertEquals(Arrays.asList("141万起", "123万起"), column(list(plans), R.id.modal_total_tv));
        shadowOf(list(plans)).performItemClick(1);
        Intent open = shadowOf(plans).getNextStartedActivity();
        assertEquals(ModalDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity a = launch(open);
        assertTrue(pumpUntil(() -> a.findViewById(R.id.fmd_rl).getVisibility() == View.VISIBLE));
        assertEquals("2室1厅1卫", text(a, R.id.fmd_title_tv));
        ViewGroup tags = a.findViewById(R.id.fmd_bq_tlv);
        assertEquals("三面宽", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("双卫", ((TextView) tags.getChildAt(1)).getText().toString());
        // 71 and 57 are the two area bases. After the toggle, the unit price agrees with 1,410,000
        // / 57 ≈ 24737.
        assertEquals("71㎡", text(a, R.id.fmd_area_tv));
        a.findViewById(R.id.fmd_refresh_ll).performClick();
        assertEquals("57㎡", text(a, R.id.fmd_area_tv));
        assertEquals("24737元/㎡", text(a, R.id.fmd_price_tv));

        a.findViewById(R.id.fmd_calculate_iv).performClick();
        assertEquals(CalculateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The call from this plan is recorded with project 501, its number and type "3".
        assertCallRecorded(a, "501", "0760-88000501", "3");
    }

    @Test
    public void commercialFloorPlanShowsItsMemoAndRecordsTheCall() {
        Activity project = project("601", "5");
        project.findViewById(R.id.fbd_modal_rl).performClick();
        Activity plans = launch(shadowOf(project).getNextStartedActivity());
        shadowOf(list(plans)).performItemClick(1);
        Intent open = shadowOf(plans).getNextStartedActivity();
        // A plan of a type "5" project opens the commercial plan detail instead.
        assertEquals(ModalBsDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity a = launch(open);
        assertTrue(pumpUntil(() -> a.findViewById(R.id.fmd_rl).getVisibility() == View.VISIBLE));
        assertEquals("150万起", text(a, R.id.fmd_price_tv));
        // The memo is shown behind two leading tab characters.
        assertEquals("\t\t临街铺面，适合餐饮", text(a, R.id.fmd_bz_tv));
        assertCallRecorded(a, "601", "0760-88000601", "5");
    }

    @Test
    public void districtListShowsOnlyThatDistrictsProjectsOfTheType() {
        // The same district name gives a different single project for type "3" and for type "5".
        Activity homes = launch(new Intent(RuntimeEnvironment.getApplication(), DistrictBuildListActivity.class)
                .putExtra("DISTRICTNAME", "岐关").putExtra("BUILDTYPE", "3"));
        assertRows(homes, "岐江天地");
        Activity shops = launch(new Intent(RuntimeEnvironment.getApplication(), DistrictBuildListActivity.class)
                .putExtra("DISTRICTNAME", "岐关").putExtra("BUILDTYPE", "5"));
        assertRows(shops, "岐关汇");
    }

    // ---- helpers ----

    private static Activity project(String id, String type) {
        // Launches a project detail with an empty name and waits until its main layout is visible,
        // taking that as the sign that the reply was applied.
        Activity a = launch(new Intent(RuntimeEnvironment.getApplication(), BuildingDetailActivity.class)
                .putExtra("BUILDINGID", id).putExtra("BUILDINGNAME", "").putExtra("TYPE", type));
        assertTrue(pumpUntil(() -> a.findViewById(R.id.fbd_rl).getVisibility() == View.VISIBLE));
        return a;
    }

    /** Taps the call button, then 拨号: the phone is called and common/call logs the call. */
    private static void assertCallRecorded(Activity a, String id, String phone, String type) {
        a.findViewById(R.id.fmd_call_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the dial choice. The test waits for the server's call record
        // before taking the started intent, then checks both the tel: intent and the record's id,
        // phone and type.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(pumpUntil(() -> !server().store().calls.isEmpty()));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
        Call c = server().store().calls.get(0);
        assertEquals(Arrays.asList(id, phone, type), Arrays.asList(c.id(), c.phone(), c.type()));
    }

    private static boolean shown(Activity a) {
        // A visible list view is taken as the sign that a reply has been shown.
        return a.findViewById(R.id.houselist_list_plv).getVisibility() == View.VISIBLE;
    }

    private static List<VillageListInfo> rows(Activity a) {
        List<VillageListInfo> rows = new ArrayList<>();
        ListView lv = list(a);
        // The adapter is checked on every pass because it is null until the first reply. Items
        // that aren't VillageListInfo are skipped.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof VillageListInfo) {
                rows.add((VillageListInfo) lv.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    private static int pumpRows(Activity a, int count) {
        // The wait's result is ignored and the actual count returned, so on a timeout the caller's
        // assertEquals shows the count that was reached.
        pumpUntil(() -> shown(a) && rows(a).size() == count);
        return rows(a).size();
    }

    private static void assertRows(Activity a, String... names) {
        List<String> want = Arrays.asList(names);
        // The wait's result is ignored here too, so a timeout fails on the assertEquals and shows
        // both title lists.
        pumpUntil(() -> shown(a) && column(list(a), R.id.village_title_tv).equals(want));
        assertEquals(want, column(list(a), R.id.village_title_tv));
    }

    /** Opens a filter tab of the commercial list and picks a row of its choice list. */
    private static void choose(Activity a, int tab, String name) {
        // Matches choices by ItemName and clicks the match through the shadow so the list's item
        // listener runs. It throws an AssertionError when no row has that name.
        a.findViewById(tab).performClick();
        ListView choices = popup().findViewById(R.id.pop_choose_lv);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (name.equals(((com.solrolor.devices.model.PopItemInfo) choices.getAdapter().getItem(i)).ItemName)) {
                shadowOf(choices).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }
}
