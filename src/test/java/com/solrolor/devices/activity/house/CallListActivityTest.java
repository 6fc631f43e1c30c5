/*
 * Checks the screen that lists a house's agents. The first row shows the agent's name. Tapping its
 * call icon and confirming the dialog starts a phone call and makes the server record it. An agent
 * whose phone is empty gets a toast and no call.
 */
package com.solrolor.devices.activity.house;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.model.AgentDetailsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallListActivityTest extends HostTestCase {

    /**
     * Builds row 0 through the adapter rather than reading a laid-out child, then clicks its call
     * icon. It presses the dialog's negative button, which is the dial choice. pump() lets the
     * work that follows run before the dialog is returned, so the caller can check its message.
     */
    private static AlertDialog dialFirstAgent(CallListActivity activity) {
        ListView agents = activity.findViewById(R.id.acl_agent_lv);
        agents.getAdapter().getView(0, null, agents).findViewById(R.id.icl_call_iv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pump();
        return dialog;
    }

    /** The house's agents list; 拨号 starts the call and the server logs it; an agent without a number says so. */
    @Test
    public void callAgent() {
        // The intent the detail screen starts carries the server's agents for house 1001 as the
        // AGENTLIST extra.
        Intent intent = HouseDetailActivityTest.callList(HouseDetailActivityTest.openHouse("1001"));
        CallListActivity activity = launch(intent);
        ListView agents = activity.findViewById(R.id.acl_agent_lv);
        View first = agents.getAdapter().getView(0, null, agents);
        assertEquals("林晓燕", text(first, R.id.icl_name_tv));

        AlertDialog dialog = dialFirstAgent(activity);
        assertEquals("是否拨打电话：13900002002", shadowOf(dialog).getMessage().toString());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900002002"), call.getData());
        // The call is logged by a request that follows the dial, so the test waits until the store
        // holds exactly one record. That record holds the house id and type "1".
        assertTrue(pumpUntil(() -> server().store().calls.size() == 1));
        assertEquals("1001", server().store().calls.get(0).id());
        assertEquals("1", server().store().calls.get(0).type());

        // a copy: the extra is the detail screen's own list, which a late agents reply refills
        @SuppressWarnings("unchecked")
        List<AgentDetailsInfo> noNumber = new ArrayList<>((List<AgentDetailsInfo>) intent.getSerializableExtra("AGENTLIST"));
        // The first agent now has an empty phone, which is the case that must not dial.
        noNumber.get(0).phone = "";
        CallListActivity silent = launch(new Intent(intent).putExtra("AGENTLIST", (Serializable) noNumber));
        dialFirstAgent(silent);
        // No activity is started; a toast is shown instead.
        assertNull(shadowOf(silent).getNextStartedActivity());
        assertEquals("暂无联系电话", ShadowToast.getTextOfLatestToast());
    }
}
