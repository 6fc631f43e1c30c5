/*
 * Checks the panorama screen. Its first picture is fetched from the server, shown in the VR view
 * and cached on the SD card. Tapping another thumbnail loads and caches that picture while marking
 * the thumbnail as chosen. The second test stops the server after the first picture, so a
 * thumbnail tap fails with a network error, and a tap made while that load runs is turned away.
 * Cached pictures are read back by key with BitmapUtil.getSDcardBitmamp.
 */
package com.solrolor.devices.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.utils.BitmapUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PanoramaActivityTest extends HostTestCase {

    @Test
    public void panoramaThumbnailLoadsItsPictureFromTheServerAndShowsIt() {
        PanoramaActivity activity = launch(PanoramaActivity.class);
        VrPanoramaView vr = activity.findViewById(R.id.vr_view);
        assertTrue(pumpUntil(() -> vr.getShownBitmap() != null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vr_rl).getVisibility());
        // Once the picture is shown, the updating panel is hidden and the VR panel is visible.
        assertEquals(View.GONE, activity.findViewById(R.id.show_updating01).getVisibility());
        assertTrue(pumpUntil(() -> BitmapUtil.getSDcardBitmamp("11") != null));

        // Nothing is cached under "4" yet, so the later check proves that the tap's own download
        // wrote it.
        assertNull(BitmapUtil.getSDcardBitmamp("4"));
        // The first bitmap is kept by reference, and the wait below ends when the view shows a
        // different object.
        Object first = vr.getShownBitmap();
        activity.findViewById(R.id.vr_imgaeView_04).performClick();
        // The loading view appears at once on the tap, before any reply arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vr_loading).getVisibility());
        assertTrue(pumpUntil(() -> vr.getShownBitmap() != first));
        assertEquals(View.GONE, activity.findViewById(R.id.vr_loading).getVisibility());
        // The chosen thumbnail is disabled and its label turns red.
        assertFalse(activity.findViewById(R.id.vr_imgaeView_04).isEnabled());
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.vr_text04)).getCurrentTextColor());
        assertTrue(pumpUntil(() -> BitmapUtil.getSDcardBitmamp("4") != null));
    }

    @Test
    public void panoramaLoadErrorAndTapDuringALoadShowTheirMessages() {
        PanoramaActivity activity = launch(PanoramaActivity.class);
        VrPanoramaView vr = activity.findViewById(R.id.vr_view);
        assertTrue(pumpUntil(() -> vr.getShownBitmap() != null));
        server().stop();

        activity.findViewById(R.id.vr_imgaeView_05).performClick();
        // The second tap comes while the first load is still running and is refused at once with a
        // toast.
        activity.findViewById(R.id.vr_imgaeView_06).performClick();
        assertEquals("别点太快", ShadowToast.getTextOfLatestToast());
        assertTrue(pumpUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        // The refused thumbnail was never chosen, so it stays enabled.
        assertTrue(activity.findViewById(R.id.vr_imgaeView_06).isEnabled());
    }
}
