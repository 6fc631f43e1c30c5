// Stand-in for the swipe-to-reveal list the app expects next to the pulltorefresh library: a ListView
// whose rows slide left, by the right-view width, to show the row's right-hand view. A row is expected
// to be a horizontal LinearLayout whose first child fills the list width and whose last child is the
// right-hand view (laid out past the right edge until the row is scrolled). A horizontal drag on a row
// opens it (past half the width) or closes it; a touch anywhere but the open row's right view, or
// hideRight(), closes it again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class SwipeListView extends ListView {
    private final int touchSlop;
    private int rightViewWidth;
    /** Row scrolled open, or null. */
    private View openRow;
    /** Row under the current touch that may be dragged, or null. */
    private View dragRow;
    private boolean dragging;
    /** The current gesture only closed the open row and is eaten. */
    private boolean swallowing;
    private float downX;
    private float downY;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** How far (px) a row slides to show its right-hand view. */
    public void setRightViewWidth(int width) {
        rightViewWidth = width;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** Slides the open row (if any) back. */
    public void hideRight() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /** Stand-in accessor for tests: the row currently showing its right view, or null. */
    public View getOpenRow() {
        return openRow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (startGesture(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (swallowing) {
            if (end) {
                swallowing = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !dragging && checkDragStart(ev)) {
            // the list was tracking this gesture as a tap or a scroll: stop that
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging) {
            int offset = (int) (downX - ev.getX());
            if (action == MotionEvent.ACTION_MOVE) {
                dragRow.scrollTo(Math.max(0, Math.min(rightViewWidth, offset)), 0);
            } else if (end) {
                boolean open = action == MotionEvent.ACTION_UP && dragRow.getScrollX() > rightViewWidth / 2;
                dragRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? dragRow : null;
                dragging = false;
                dragRow = null;
            }
            return true;
        }
        if (end) {
            dragRow = null;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // a recycled row must not keep the slide of the item it showed before
        boolean openStillShown = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == openRow) {
                openStillShown = true;
            } else if (child != dragRow && child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
        }
        if (!openStillShown) {
            openRow = null;
        }
    }

    /** ACTION_DOWN: returns true when the touch only closes the open row (and is eaten). */
    private boolean startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        swallowing = false;
        dragRow = null;
        View row = rowAt((int) downX, (int) downY);
        if (openRow != null) {
            boolean onRightView = row == openRow && downX >= openRow.getRight() - rightViewWidth;
            if (!onRightView) {
                hideRight();
                swallowing = true;
            }
            return swallowing;
        }
        if (rightViewWidth > 0 && row instanceof ViewGroup) {
            dragRow = row;
        }
        return false;
    }

    /** ACTION_MOVE: decides once the touch has moved past the slop whether it is a row drag. */
    private boolean checkDragStart(MotionEvent ev) {
        if (dragRow == null || dragging) {
            return dragging;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx <= touchSlop && dy <= touchSlop) {
            return false;
        }
        if (dx > dy && ev.getX() < downX) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            dragRow = null;
        }
        return dragging;
    }

    /** The adapter row (not a header or footer) under the point, or null. */
    private View rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }
}
