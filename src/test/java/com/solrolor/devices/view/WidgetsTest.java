/*
 * Robolectric tests of the app's widgets: title bars built from attribute sets, the bottom, pay
 * and progress dialogs, the ChildAdapter row highlight, the stub fragment activity's state
 * fragments, and PhotoViewAttacher's fit, pinch and drag. Each test takes a fresh Activity from
 * activity(). Touches are built by hand with touch() or MotionEvent.obtain and sent through
 * dispatchTouchEvent. Some checks read Robolectric's global records (ShadowDialog.getLatestDialog,
 * ShadowLog), so within a test each check depends on the dialog or log made just before it.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolor.devices.HostTestCase;
import com.solrolor.devices.R;
import com.solrolor.devices.activity.photo.photoview.PhotoViewAttacher;
import com.solrolor.devices.adapter.ChildAdapter;
import com.solrolor.devices.base.BaseFragmentActivityStub;
import com.solrolor.devices.dialog.BottomPopDialog;
import com.solrolor.devices.dialog.CircleProgressDialog;
import com.solrolor.devices.dialog.PayDialog;
import com.solrolor.devices.fragment.UpdateFail;
import com.solrolor.devices.fragment.Updating;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WidgetsTest extends HostTestCase {

    /**
     * Runs a plain Activity through Robolectric's setup lifecycle so views can attach to its
     * window; a new one per test keeps one test's finishing from touching another.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Custom attributes are given as strings, as XML holds them, so the visibility flags are
     * passed as "true" or "false".
     */
    private static AttributeSet titleBarAttrs(String title, String left, String right) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.barTitle, title)
                .addAttribute(R.attr.barLeftVisible, left).addAttribute(R.attr.barRightVisible, right).build();
    }

    @Test
    public void titleBarsTakeTheirAttributesAndTurnAnUnhandledClickIntoBack() {
        Activity activity = activity();
        ViewTitleBar bar = new ViewTitleBar(activity, titleBarAttrs("设置", "true", "false"));
        assertEquals("设置", text(bar, R.id.tvTitle));
        assertEquals(View.INVISIBLE, bar.getRightButton().getVisibility());
        // A one-element array lets the lambda read a value the test changes later, since a lambda
        // can capture only effectively final locals.
        boolean[] handled = {true};
        bar.setOnLeftButtonClickListener(() -> handled[0]);
        // While the listener reports true the click counts as handled, so the activity must stay
        // open.
        bar.findViewById(R.id.rlLeft).performClick();
        assertFalse(activity.isFinishing());
        handled[0] = false;
        // The bar must sit in a window before getLocationInWindow gives real coordinates and a
        // touch from the root view can reach it.
        activity.setContentView(bar);
        pump();
        View arrow = bar.findViewById(R.id.btnLeft); // a finger tap on the arrow itself reaches rlLeft
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        // The centre of the arrow: for example, an arrow at (0, 24) sized 48 by 48 gives (24, 48).
        float x = at[0] + arrow.getWidth() / 2f, y = at[1] + arrow.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap. Sending it from the root view
        // tests real touch routing, not just performClick.
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump();
        // With the listener now returning false, the bar falls back to finishing its activity.
        assertTrue(activity.isFinishing());

        Activity other = activity();
        SHomeViewTitleBar home = new SHomeViewTitleBar(other, titleBarAttrs("首页", "false", "true"));
        assertEquals("首页", home.getMiddleTextView().getText().toString());
        assertEquals(View.INVISIBLE, home.getLeftButton().getVisibility());
        // The home bar shows its right button, and the test expects a click on it to finish the
        // activity.
        home.getRightButton().performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void dialogsShowTheirContentAndDismiss() {
        Activity activity = activity();
        BottomPopDialog bottom = new BottomPopDialog(activity, R.layout.items_child_layout);
        bottom.show();
        TextView row = bottom.getView(R.id.pop_item_name_tv);
        row.setText("拍照");
        // Robolectric records the last dialog shown, so this shows that show() went through
        // Dialog.show.
        assertSame(bottom, ShadowDialog.getLatestDialog());
        assertTrue(bottom.isShowing());
        bottom.dismiss();
        assertFalse(bottom.isShowing());

        PayDialog pay = new PayDialog(activity, R.layout.items_child_layout);
        pay.show();
        assertTrue(pay.getView(R.id.pop_item_name_tv) instanceof TextView);
        pay.dismiss();
        assertFalse(pay.isShowing());

        CircleProgressDialog.showCircleProgress(activity);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // A second call while the spinner is up must not show a new dialog: the latest dialog is
        // still the first one.
        CircleProgressDialog.showCircleProgress(activity);
        assertSame(spinner, ShadowDialog.getLatestDialog());
        CircleProgressDialog.clearCircleProgress();
        assertFalse(spinner.isShowing());
        int[] cancels = {0};
        // This variant takes a cancel listener and a flag. A new dialog is expected because the
        // earlier one was cleared.
        CircleProgressDialog.showCircleProgress(activity, d -> cancels[0]++, true);
        assertNotSame(spinner, ShadowDialog.getLatestDialog());
        // Cancelling the dialog must call the listener exactly once.
        ShadowDialog.getLatestDialog().cancel();
        pump();
        assertEquals(1, cancels[0]);
    }

    @Test
    public void childAdapterRedsTheSelectedRow() {
        Activity activity = activity();
        ChildAdapter adapter = new ChildAdapter(activity);
        // The adapter has no rows until setChildData is called.
        assertEquals(0, adapter.getCount());
        adapter.setChildData(new String[]{"不限", "石岐区", "东区"});
        adapter.setSelectedPosition(1);
        FrameLayout parent = new FrameLayout(activity);
        // Passing null as convertView makes the adapter inflate a new row for each position, so
        // the two rows are separate views.
        TextView selected = adapter.getView(1, null, parent).findViewById(R.id.pop_item_name_tv);
        TextView other = adapter.getView(2, null, parent).findViewById(R.id.pop_item_name_tv);
        assertEquals("石岐区", selected.getText().toString());
        // Only the selected row (position 1) is red; the row at position 2 keeps black text.
        assertEquals(activity.getResources().getColor(R.color.red), selected.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(android.R.color.black), other.getCurrentTextColor());
        assertEquals(3, adapter.getCount());
    }

    /** A screen on the stub base: its container is the content frame. */
    public static class StubScreen extends BaseFragmentActivityStub {
        /**
         * Puts the stub base's fragments in the activity's content frame, where current() looks
         * for them.
         */
        @Override
        protected int getFragmentConatiner() {
            return android.R.id.content;
        }
    }

    @Test
    public void baseFragmentActivityStubSwapsItsStateFragments() {
        StubScreen screen = Robolectric.buildActivity(StubScreen.class).setup().get();
        screen.setUpdatingFragment("加载中");
        pump();
        assertTrue(current(screen) instanceof Updating);
        int[] retries = {0};
        // The retry listener counts clicks, so the test can check that the fail fragment's retry
        // button is wired to it.
        screen.setUpdateFailFragment("网络错误", v -> retries[0]++);
        pump();
        Fragment fail = current(screen);
        assertTrue(fail instanceof UpdateFail);
        assertEquals("网络错误", text(fail.getView(), R.id.fuf_info_tv));
        fail.getView().findViewById(R.id.fuf_retry_bn).performClick();
        assertEquals(1, retries[0]);
        Fragment done = new Fragment();
        // The success fragment is the caller's own instance, so assertSame checks that it replaced
        // the fail fragment unchanged.
        screen.setUpdateSuccessFragment(done);
        pump();
        assertSame(done, current(screen));
    }

    /**
     * Returns the fragment that now occupies the content frame, which is the state fragment the
     * screen set last.
     */
    private static Fragment current(BaseFragmentActivityStub screen) {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * xy holds x,y pairs, one pointer per pair, with ids 0, 1 and so on. For example,
     * (150,150,250,150) gives two pointers; an odd last value is dropped by the integer division.
     * The trailing arguments are meta 0, buttons 0, precision 1 by 1, device, edge, source and
     * flags 0.
     */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoGesturesPinchZoomAndDragThePictureAndTheLoggerTellsAnEmptyView() {
        Activity activity = activity();
        ImageView empty = new ImageView(activity);
        // The image view has no drawable, and the test expects the attacher's first log under its
        // tag to say so.
        new PhotoViewAttacher(empty);
        assertEquals("nothing to fit yet", ShadowLog.getLogsForTag("PhotoViewAttacher").get(0).msg);

        ImageView photo = new ImageView(activity);
        photo.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        activity.setContentView(photo, new FrameLayout.LayoutParams(400, 300));
        PhotoViewAttacher attacher = new PhotoViewAttacher(photo);
        // The view is measured and laid out to 400 by 300 by hand, so update() has a size to fit
        // the bitmap into.
        photo.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        photo.layout(0, 0, 400, 300);
        attacher.update();
        float[] fitted = values(photo.getImageMatrix());
        // The 200 by 100 bitmap is fitted whole into 400 by 300: min(400/200, 300/100) = min(2, 3)
        // = 2.
        assertEquals(2f, fitted[Matrix.MSCALE_X], 1e-3);

        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 150, 150));
        // The second finger goes down as pointer index 1, shifted into the action's pointer-index
        // bits.
        photo.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150, 250, 150));
        for (int i = 1; i <= 10; i++) {
            // Each step moves both fingers 8 px apart. After 10 steps they are at 70 and 330, so
            // the gap has grown from 100 px to 260 px.
            photo.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 150 - 8 * i, 150, 250 + 8 * i, 150));
        }
        photo.dispatchTouchEvent(touch(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 150, 330, 150));
        photo.dispatchTouchEvent(touch(t, t + 310, MotionEvent.ACTION_UP, 70, 150));
        float[] zoomed = values(photo.getImageMatrix());
        assertTrue(zoomed[Matrix.MSCALE_X] > 2.5f);

        // The new down time starts a separate one-finger gesture a second after the pinch.
        t += 1000;
        photo.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 200, 150));
        for (int i = 1; i <= 5; i++) {
            // The finger moves right in 10 px steps 100 ms apart, 50 px in all; the picture's x
            // translation is expected to grow.
            photo.dispatchTouchEvent(touch(t, t + 100 * i, MotionEvent.ACTION_MOVE, 200 + 10 * i, 150));
        }
        photo.dispatchTouchEvent(touch(t, t + 600, MotionEvent.ACTION_UP, 250, 150));
        assertTrue(values(photo.getImageMatrix())[Matrix.MTRANS_X] > zoomed[Matrix.MTRANS_X]);
    }

    /**
     * Copies the 3 by 3 matrix into nine floats, indexed by constants such as Matrix.MSCALE_X and
     * MTRANS_X.
     */
    private static float[] values(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }
}
