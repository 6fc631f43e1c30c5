/*
 * Launches the about screen and checks two texts: the title shown in its title bar and the version
 * line, which must match exactly, prefix included.
 */
package com.solrolor.devices.activity;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.view.AppTitleBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends HostTestCase {

    @Test
    public void aboutShowsTitleAndManifestVersion() {
        AboutActivity activity = launch(AboutActivity.class);
        AppTitleBar bar = activity.findViewById(R.id.bfa_atb_bar);
        assertEquals("关于我们", bar.getTitleText().getText().toString());
        // The expected version line has no space after the colon.
        assertEquals("版本号:1.2.0", text(activity, R.id.ams_tv_softversion));
    }
}
