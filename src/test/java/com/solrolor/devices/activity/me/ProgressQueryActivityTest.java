/*
 * Checks the progress screen. It loads a contract of the logged-in user, shows the contract's
 * property in the title and its current step, and lists the steps. Tapping the title opens a popup
 * of contracts, and picking another contract changes the title and reloads the progress for it.
 */
package com.solrolor.devices.activity.me;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrolor.devices.R;
import com.solrolor.devices.view.AppTitleBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProgressQueryActivityTest extends MineTestCase {

    @Test
    public void progressQuery() throws Exception {
        logIn();
        ProgressQueryActivity activity = launch(meTile(R.id.fmi_jdcx));
        TextView title = ((AppTitleBar) activity.findViewById(R.id.bfa_atb_bar)).getTitleText();
        // fgq_now_tv exists only after the first reply is inflated, so the null check guards the
        // text read.
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.fgq_now_tv) != null
                && text(activity, R.id.fgq_now_tv).equals("当前进度：银行贷款审批")));
        // The title is the estate, a slash and the unit, followed by two trailing spaces that the
        // assertion keeps.
        assertEquals("兴中华府/3栋2单元1502  ", title.getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.houselist_list_plv)).getRefreshableView();
        assertEquals("你在远航经纪人李娜的配合下与王先生签订了房屋买卖合同", text(row(list, 1), R.id.ipl_content_tv));
        int highlight = activity.getResources().getColor(R.color.btn_color);
        // Row 3 is expected in the btn_color highlight, unlike the step rows around it.
        assertEquals(highlight, ((TextView) row(list, 3).findViewById(R.id.ipl_content_tv)).getCurrentTextColor());
        // INVISIBLE, not GONE, so the phone view still takes its space in the row.
        assertEquals(View.INVISIBLE, row(list, 4).findViewById(R.id.ipl_phone_tv).getVisibility());

        title.performClick();
        ListView contracts = popup().findViewById(R.id.pop_progress_lv);
        row(contracts, 1).findViewById(R.id.pop_item_name_tv).performClick();
        // The title changes as soon as the contract is picked, while the step text follows only
        // after the new reply.
        assertEquals("富华豪庭/1栋1单元801  ", title.getText().toString());
        assertTrue(pumpUntil(() -> text(activity, R.id.fgq_now_tv).equals("当前进度：网签备案")));

        activity.findViewById(R.id.hd_call_ll).performClick();
        assertEquals(Uri.parse("tel:13900002005"), dial(activity, "13900002005").getData());
    }
}
