/*
 * Checks three new-listing message screens for a logged-in user who follows one estate. Estate
 * news lists that estate's two sales and reports when no more data exists. House news shows the
 * empty panel offering the house list. Project news loads ten per page. Tapping a data row starts
 * the detail screen with the row's id and name.
 */
package com.solrolor.devices.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingDetailActivity;
import com.solrolor.devices.activity.house.HouseDetailActivity;
import com.solrolor.devices.activity.house.HouseListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageNewListsTest extends HostTestCase {

    /**
     * Waits until the pull-to-refresh view becomes visible after the first reply, then asserts
     * rows are drawn so that getChildAt returns them.
     */
    private static ListView shownList(Activity activity) {
        PullToRefreshListView ptr = activity.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(() -> ptr.getVisibility() == View.VISIBLE));
        ListView list = ptr.getRefreshableView();
        assertTrue(drawn(list));
        return list;
    }

    private static Intent tapRow(Activity activity, ListView list, int position) {
        // getChildAt takes an index relative to the first visible row, so the position is shifted;
        // the position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newListingMessagesListTheUsersNewsOpenDetailsOrOfferTheListScreen() throws Exception {
        logIn();
        server().store().focuses.add(new Store.Focus(1, 4, "103"));

        // category 1: the new sales of the followed estate (103 has two on sale)
        Activity village = launch(MessageVillageNewActivity.class);
        ListView list = shownList(village);
        // Two sales in estate 103, plus the two extra adapter entries.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // With both sales already shown, pulling for the next page finds none, so the screen shows
        // the no-more-data toast.
        pullUp(village);
        assertTrue(pumpUntil(() -> ShadowToast.showedToast("没有更多数据了")));
        // The title column still holds two entries, so the empty page appended nothing.
        assertEquals(2, column(list, R.id.house_title_tv).size());
        Intent detail = tapRow(village, list, 1);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("岐关新村", detail.getStringExtra("HOUSENAME"));
        assertEquals("1009", detail.getStringExtra("HOUSEID"));

        // category 2: no favourite houses, so the empty page offers the house list
        Activity house = launch(MessageHouseNewActivity.class);
        // No favourite houses exist, so the empty panel appears.
        assertTrue(pumpUntil(() -> house.findViewById(R.id.show_updatefail).getVisibility() == View.VISIBLE));
        assertEquals("你还没有消息哟！", text(house, R.id.fuf_info_tv));
        Button toList = house.findViewById(R.id.fuf_retry_bn);
        assertEquals("查看相应栏目的列表", toList.getText().toString());
        toList.performClick();
        assertEquals(HouseListActivity.class.getName(),
                shadowOf(house).getNextStartedActivity().getComponent().getClassName());

        // category 3: project news, ten a page, open the building detail of the project's kind
        Activity building = launch(MessageBuildingNewActivity.class);
        ListView projects = shownList(building);
        // The first page holds ten projects; the second pull brings the total to 14, and the third
        // finds none.
        assertEquals(10, column(projects, R.id.village_title_tv).size());
        pullUp(building);
        assertTrue(pumpUntil(() -> column(projects, R.id.village_title_tv).size() == 14));
        pullUp(building);
        assertTrue(pumpUntil(() -> ShadowToast.showedToast("没有更多数据了")));
        // Placing the titles in a set shows the 14 are distinct, so the second page repeated
        // nothing from the first.
        assertEquals(14, new HashSet<>(column(projects, R.id.village_title_tv)).size());
        // The name is read before the tap so it can be compared with the BUILDINGNAME extra.
        String name = text(projects.getChildAt(1 - projects.getFirstVisiblePosition()), R.id.village_title_tv);
        detail = tapRow(building, projects, 1);
        assertEquals(BuildingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(name, detail.getStringExtra("BUILDINGNAME"));
        // TYPE must be 3 or 5, the same two project kinds the follow screens use.
        assertTrue(detail.getStringExtra("TYPE").matches("[35]"));
    }
}
