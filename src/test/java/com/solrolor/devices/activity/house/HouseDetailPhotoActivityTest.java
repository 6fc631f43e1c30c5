/*
 * Covers the photo screens reached from a house or a project. One is the full-screen pager opened
 * from a detail photo, whose type label and index follow the page and which closes on a tap. The
 * other is the album, which groups a picture list by kind, counts each kind and opens the pager at
 * the chosen picture. Image loads are awaited by checking that an ImageView no longer shows its
 * placeholder resource.
 */
package com.solrolor.devices.activity.house;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.MoreHousesPhotoActivity;
import com.solrolor.devices.activity.MoreHousesPhotoVpActivity;
import com.solrolor.devices.model.HouseDetailsImgInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HouseDetailPhotoActivityTest extends HostTestCase {

    /**
     * Sends a down and an up at the view's centre, 50 ms apart, as a real touch rather than
     * performClick. It then idles the main looper 500 ms so any delayed tap handling runs before
     * the caller checks the result.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Whether the view shows a picture that is not its placeholder or error image. */
    private static boolean loaded(ImageView view, int placeholder) {
        // A null drawable means nothing has been set yet. Otherwise getCreatedFromResId separates
        // the placeholder resource from a picture that came from elsewhere.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != placeholder;
    }

    /**
     * Sets only the name, which is the kind the album groups by, and the relative picture path.
     */
    private static HouseDetailsImgInfo img(String name, String pic) {
        HouseDetailsImgInfo info = new HouseDetailsImgInfo();
        info.picname = name;
        info.pic = pic;
        return info;
    }

    /** A detail photo opens the full-screen pager; the picture comes from the server; paging and a tap that closes. */
    @Test
    public void fullScreenPhotos() {
        HouseDetailActivity detail = HouseDetailActivityTest.openHouse("1001");
        ((ViewPager) detail.findViewById(R.id.fhd_vp)).getChildAt(0).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseDetailPhotoActivity.class.getName(), intent.getComponent().getClassName());

        HouseDetailPhotoActivity photos = launch(intent);
        assertEquals("室内图", text(photos, R.id.ahdp_type_tv));
        assertEquals("1/3", text(photos, R.id.ahdp_index_tv));
        ImageView photo = photos.findViewById(R.id.fhdp_img_iv);
        // Waits until the placeholder has been replaced by the downloaded picture, and checks that
        // no toast was shown meanwhile.
        assertTrue(pumpUntil(() -> loaded(photo, R.drawable.housedetails_no)));
        assertNull(ShadowToast.getTextOfLatestToast());

        ((ViewPager) photos.findViewById(R.id.ahdp_vp)).setCurrentItem(2);
        assertEquals("户型图", text(photos, R.id.ahdp_type_tv));
        assertEquals("3/3", text(photos, R.id.ahdp_index_tv));

        // A tap on the photo finishes the pager.
        tap(photo);
        assertTrue(photos.isFinishing());
    }

    /** The album sorts a project's pictures into its kinds, loads them and opens the pager at the tapped one. */
    @Test
    public void photoAlbum() {
        // The list holds four pictures: two of the first kind and one each of two others. The
        // album shows 2 and hides the third slot for the first kind. The first image of the
        // second-kind row is the fourth entry, list index 3, which is the POSITION sent to the
        // pager.
        List<HouseDetailsImgInfo> pics = new ArrayList<>(List.of(img("效果图", "img/build/301.jpg"),
                img("户型图", "img/hx/401.jpg"), img("效果图", "img/build/302.jpg"), img("实景图", "img/build/303.jpg")));
        MoreHousesPhotoActivity album = launch(new Intent(RuntimeEnvironment.getApplication(),
                MoreHousesPhotoActivity.class).putExtra("mPicList", (Serializable) pics));
        assertEquals("效果图(2张)", text(album, R.id.item_houses_xgt_tv));
        assertEquals("实景图(1张)", text(album, R.id.item_houses_sjt_tv));
        assertEquals(View.INVISIBLE, album.findViewById(R.id.item_xgt_iv03).getVisibility());
        ImageView real = album.findViewById(R.id.item_sjt_iv01);
        assertTrue(pumpUntil(() -> loaded(real, R.drawable.def_model)));

        real.performClick();
        Intent pager = shadowOf(album).getNextStartedActivity();
        assertEquals(HouseDetailPhotoActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(3, pager.getIntExtra("POSITION", -1));

        // The other pager activity, launched with no extras, still finishes from its back button.
        MoreHousesPhotoVpActivity shell = launch(MoreHousesPhotoVpActivity.class);
        shell.findViewById(R.id.mhpva_back_iv).performClick();
        assertTrue(shell.isFinishing());
    }
}
