/*
 * Adds zoom and pan to an ImageView by drawing it through a matrix. A base matrix fits the
 * drawable into the view's padded area, and a second matrix holds the user's scale and offset on
 * top of it. Touches go both to a private ScaleDragDetector, which turns them into drag, fling and
 * pinch callbacks, and to a platform GestureDetector for single and double taps. Each drag, pinch,
 * zoom and fling step passes through checkAndDisplayMatrix, which keeps the photo in bounds and
 * pushes the combined matrix to the view. A fling runs as a FlingRunnable reposted each animation
 * frame until its scroller stops or a new touch cancels it.
 */
package com.solrolor.devices.activity.photo.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.solrolor.devices.activity.photo.gestures.GestureDetector;
import com.solrolor.devices.activity.photo.gestures.OnGestureListener;
import com.solrolor.devices.activity.photo.log.Logger;

/**
 * Makes an ImageView zoomable: pinch to zoom, drag and fling when zoomed in, double tap to zoom in
 * or out, and a single tap on the photo reported to an OnPhotoTapListener. The picture is shown
 * fitted to the view; call update() after the view gets a new drawable.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    /**
     * Told about a single tap on the photo, with the tap's position as fractions (0 to 1) of the
     * photo's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final String TAG = "PhotoViewAttacher";
    /**
     * These are scales of the user matrix alone, relative to the fitted picture. 1 is fitted, a
     * double tap goes to 1.75, and pinching stops growing once at or above 3.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private static final Logger LOG = new AndroidLogger();

    private final ImageView mImageView;
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;

    /** The picture fitted and centred in the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and pan on top of the base matrix. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch objects reused by each computation. getDrawMatrix and getDisplayRect return these
     * same instances, so a caller must not hold their values across later calls.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private OnPhotoTapListener mPhotoTapListener;
    /**
     * The fling started last, if any; cancelled and cleared when a new touch goes down.
     */
    private FlingRunnable mFling;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a size change refits the picture, and refitting also drops any zoom; a move
                // without resizing keeps the zoom.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    update();
                }
            }
        });
        // update at the end fits whatever drawable the view holds now. If the view has no size
        // yet, the base matrix stays identity until the layout listener calls update again.
        mScaleDragDetector = new ScaleDragDetector(imageView);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        // Taps on the view outside the photo, such as the bands beside a fitted
                        // wide picture, are not reported and return false. For example, a tap at
                        // x=300 on a photo spanning 100 to 500 gives x = 0.5.
                        if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            mPhotoTapListener.onPhotoTap(mImageView,
                                    (e.getX() - rect.left) / rect.width(),
                                    (e.getY() - rect.top) / rect.height());
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // For example, at scale 1.2 a double tap zooms to 1.75; at 1.75 or above
                        // it returns to 1, in both cases around the tapped point.
                        float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        zoomTo(target, e.getX(), e.getY());
                        return true;
                    }
                });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Fits the current drawable to the view again and drops any zoom and pan.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable or a measured size, both matrices stay identity.
        if (d == null || viewW <= 0 || viewH <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            LOG.d(TAG, "nothing to fit yet");
        } else {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewW, viewH);
            // CENTER scales by the smaller of the two ratios and keeps the aspect. For example, a
            // 2000×1000 picture in a 1000×1000 area is scaled by 0.5 to 1000×500 and moved down
            // 250.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no drawable the touch is not consumed, so it passes on to other handlers.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the touch while it may become a pinch or a drag of the zoomed photo.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pinching below the fitted size is allowed while fingers are down; lifting them
                // springs back to scale 1 around the photo's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                }
                break;
        }
        // Both detectors see every event. The scale-drag detector returns true for every event, so
        // once a drawable is set the touch is always consumed.
        boolean handled = mScaleDragDetector.onTouchEvent(ev);
        return mTapDetector.onTouchEvent(ev) || handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Movement during a pinch is not also applied as a pan.
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // Not zoomed in: let the pager take the swipe to the next photo.
        ViewParent parent = mImageView.getParent();
        if (parent != null && getScale() <= MIN_SCALE) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        mFling = new FlingRunnable();
        // The detector has already negated the velocity to match the scroller's offsets, which
        // grow as the photo moves left or up.
        mFling.fling((int) velocityX, (int) velocityY);
        mImageView.post(mFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // For example, at 2.9 a pinch factor of 1.2 still applies, giving 3.48; once at or above
        // 3, only shrinking factors apply.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // The user matrix only ever gets uniform scales and translations, so its X scale is the
        // zoom relative to the fitted picture.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // For example, going from 1.75 to 1 uses a factor of 1/1.75, about 0.571, applied around
        // the focus point.
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        // Base first and user matrix after, so the user's scale and pan work in view pixels.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's full bounds mapped through the combined matrix give where the photo lies
        // in the view.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Keeps the photo on screen: centred along a side where it is smaller than the view, and
     * with no gap at the edges along a side where it is larger.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            float viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = 0, dy = 0;
            // For example, a photo 600 wide in a 1000-wide view with its left edge at 100 gets dx
            // = 200 − 100 = 100, which centres it.
            if (rect.width() <= viewW) {
                dx = (viewW - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewW) {
                dx = viewW - rect.right;
            }
            if (rect.height() <= viewH) {
                dy = (viewH - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewH) {
                dy = viewH - rect.bottom;
            }
            // The correction goes into the user matrix, so it persists for the next drag or scale.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private void cancelFling() {
        if (mFling != null) {
            mFling.cancel();
            mFling = null;
        }
    }

    /**
     * Moves a zoomed-in photo on after a fling, one animation frame at a time.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller = new OverScroller(mImageView.getContext());
        private int mCurrentX, mCurrentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            // The scroller works in offsets: how far the photo's left and top lie past the view's
            // edges. The range 0 to width minus view width covers every gap-free position; for
            // example, a 2000-wide photo in a 1000 view with left at −300 starts at 300 with a
            // maximum of 1000.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewW));
            int maxY = Math.max(0, Math.round(rect.height() - viewH));
            mCurrentX = startX;
            mCurrentY = startY;
            // If both starts equal their maxima, no fling starts; the new scroller counts as
            // finished, so run stops at once.
            if (startX != maxX || startY != maxY) {
                mScroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
            }
        }

        void cancel() {
            mScroller.forceFinished(true);
        }

        @Override
        public void run() {
            // Stops without reposting once the scroller ends or cancel has forced it to finish.
            if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
                return;
            }
            int newX = mScroller.getCurrX();
            int newY = mScroller.getCurrY();
            // The offset grows as the photo moves left, so the translation is the old offset minus
            // the new. For example, going from 300 to 340 moves the photo 40 pixels left.
            mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
            checkAndDisplayMatrix();
            mCurrentX = newX;
            mCurrentY = newY;
            // Reposting for the next frame carries the motion on until the scroller finishes.
            mImageView.postOnAnimation(this);
        }
    }

    /**
     * Turns raw touches into drag, fling and pinch callbacks for an OnGestureListener.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        private final float mTouchSlop;
        private final float mMinFlingVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        private float mLastX, mLastY;
        private boolean mDragging;

        ScaleDragDetector(View view) {
            ViewConfiguration config = ViewConfiguration.get(view.getContext());
            mTouchSlop = config.getScaledTouchSlop();
            mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
            mScaleDetector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            float factor = detector.getScaleFactor();
                            // A NaN or infinite factor is ignored so it cannot corrupt the matrix.
                            if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                                return false;
                            }
                            mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                            return true;
                        }
                    });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            mScaleDetector.onTouchEvent(ev);
            // With several fingers down the drag follows their average position.
            float x = 0, y = 0;
            int count = ev.getPointerCount();
            // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out of
            // the average, keeping the centre on the remaining fingers.
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            int used = 0;
            for (int i = 0; i < count; i++) {
                if (i != skip) {
                    x += ev.getX(i);
                    y += ev.getY(i);
                    used++;
                }
            }
            x /= used;
            y /= used;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mDragging = false;
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger joins or leaves, the average position jumps, so the last
                    // position is reset to keep that jump from becoming a pan.
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - mLastX, dy = y - mLastY;
                    if (!mDragging) {
                        // The slop is measured from the last position, which does not advance
                        // before dragging starts. Once the distance reaches the touch slop,
                        // dragging stays on until the next ACTION_DOWN.
                        mDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    if (mDragging) {
                        mListener.onDrag(dx, dy);
                        mLastX = x;
                        mLastY = y;
                    }
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mDragging && mVelocityTracker != null) {
                        mVelocityTracker.addMovement(ev);
                        // Velocity is in pixels per second; it is negated before being passed to
                        // onFling.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vx = mVelocityTracker.getXVelocity(), vy = mVelocityTracker.getYVelocity();
                        // The faster axis decides. For example, with a minimum of 150, a release
                        // at 100 px/s across and 200 down still flings.
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= mMinFlingVelocity) {
                            mListener.onFling(mLastX, mLastY, -vx, -vy);
                        }
                    }
                    // fall through: the gesture is over either way
                case MotionEvent.ACTION_CANCEL:
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Logger over android.util.Log.
     */
    private static class AndroidLogger implements Logger {
        public int v(String tag, String msg) { return Log.v(tag, msg); }
        public int v(String tag, String msg, Throwable tr) { return Log.v(tag, msg, tr); }
        public int d(String tag, String msg) { return Log.d(tag, msg); }
        public int d(String tag, String msg, Throwable tr) { return Log.d(tag, msg, tr); }
        public int i(String tag, String msg) { return Log.i(tag, msg); }
        public int i(String tag, String msg, Throwable tr) { return Log.i(tag, msg, tr); }
        public int w(String tag, String msg) { return Log.w(tag, msg); }
        public int w(String tag, String msg, Throwable tr) { return Log.w(tag, msg, tr); }
        public int e(String tag, String msg) { return Log.e(tag, msg); }
        public int e(String tag, String msg, Throwable tr) { return Log.e(tag, msg, tr); }
    }
}
