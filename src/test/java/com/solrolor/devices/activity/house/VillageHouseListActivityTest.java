/*
 * Follows the 同小区房源 "more" link on house 1001's detail into the community's houses for sale. It
 * checks the title bar shows the community name and that the list holds houses 1001 to 1003.
 * Tapping a row must start HouseDetailActivity for the matching item.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.model.HouseListInfo;
import com.solrolor.devices.view.AppTitleBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VillageHouseListActivityTest extends HostTestCase {

    /** The detail's 同小区房源 "more" lists the community's houses for sale; a tap opens one. */
    @Test
    public void otherHousesOfTheCommunity() {
        HouseDetailActivity detail = HouseDetailActivityTest.openHouse("1001");
        detail.findViewById(R.id.fhd_txqfy_more_tv).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        VillageHouseListActivity activity = launch(intent);
        assertEquals("孙文花园", ((AppTitleBar) activity.findViewById(R.id.bfa_atb_bar)).getTitleText().getText().toString());

        PullToRefreshListView list = activity.findViewById(R.id.houselist_list_plv);
        assertTrue(pumpUntil(() -> list.getVisibility() == View.VISIBLE));
        List<String> ids = new ArrayList<>();
        for (Object row : items(list.getRefreshableView())) {
            ids.add(((HouseListInfo) row).houseid);
        }
        // Sorting the ids in natural String order keeps the check independent of the order the
        // server sends.
        ids.sort(null);
        assertEquals(List.of("1001", "1002", "1003"), ids);

        // Position 2 is matched against item index 1 in the check below. List positions therefore
        // run one ahead of the items that items returns.
        list.getRefreshableView().performItemClick(null, 2, 0);
        Intent house = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals(((HouseListInfo) items(list.getRefreshableView()).get(1)).houseid, house.getStringExtra("HOUSEID"));
    }
}
