/*
 * Covers the exclusive-agent screen. With no agent set, it shows an invite-code form; a valid code
 * binds an agent and finishes the screen. Reopening it then shows the agent, and the call button
 * dials. The second test checks the code-length rule and an unknown code, which leaves the user
 * without an agent.
 */
package com.solrolor.devices.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.MyAgentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyAgentActivityTest extends MineTestCase {

    @Test
    public void myExclusiveAgent() throws Exception {
        logIn();
        // Clearing the first stored user's agent makes the screen take the invite branch; the test
        // treats that user as the one logIn signed in.
        server().store().users.get(0).agent = null;
        Intent tile = meTile(R.id.fmi_zsjjr);
        MyAgentActivity activity = launch(tile);
        // The form is inflated only after the reply decides which branch to show, so findViewById
        // returns null until then.
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.faa_invite_et) != null));
        ((EditText) activity.findViewById(R.id.faa_invite_et)).setText("ZS2003");
        activity.findViewById(R.id.faa_invite_bt).performClick();
        assertTrue(pumpUntil(activity::isFinishing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The invite code ZS2003 binds agent 2003 on the stored user.
        assertEquals("2003", server().store().users.get(0).agent);

        // Relaunched from the same tile Intent, the screen now finds an agent and inflates the
        // detail view instead of the form.
        MyAgentActivity again = launch(tile);
        assertTrue(pumpUntil(() -> again.findViewById(R.id.fad_name_tv) != null));
        assertEquals("黄伟", text(again, R.id.fad_name_tv));
        again.findViewById(R.id.fmd_call_ll).performClick();
        // ACTION_CALL means the number is dialled directly, not shown in a dialer.
        Intent call = dial(again, "13900002003");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900002003"), call.getData());
    }

    @Test
    public void myExclusiveAgentInviteCodeChecks() throws Exception {
        logIn();
        server().store().users.get(0).agent = null;
        MyAgentActivity activity = launch(MyAgentActivity.class);
        assertTrue(pumpUntil(() -> activity.findViewById(R.id.faa_invite_et) != null));
        activity.findViewById(R.id.faa_invite_bt).performClick();
        // An empty code fails the six-character check locally, so the toast is already there
        // without pumping.
        assertEquals("邀请码为6位", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.faa_invite_et)).setText("ZS9999");
        activity.findViewById(R.id.faa_invite_bt).performClick();
        assertTrue(pumpUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast())));
        // The rejected code leaves the stored user's agent null.
        assertNull(server().store().users.get(0).agent);
    }
}
