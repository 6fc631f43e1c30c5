// Stand-in for the pull-to-refresh SwipeListView the app expects next to the pulltorefresh 2.1.1
// library: a PullToRefreshAdapterViewBase<SwipeListView> built on the real library base classes the
// way the library's PullToRefreshListView wraps ListView, including the "list view extras": the
// list carries a header (and, once an adapter is set, a footer) holding a loading layout, so adapter
// items sit at list positions 1..n and the refreshing indicator can show inside the list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

    // Set from handleStyledAttributes, which runs inside the super constructor: no initialisers here.
    private boolean listExtras;
    private LoadingLayout listHeaderLoading;
    private LoadingLayout listFooterLoading;
    private FrameLayout listFooterFrame;

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshSwipeListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeListView list = new InternalSwipeListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        listExtras = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
        if (!listExtras) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        FrameLayout headerFrame = new FrameLayout(getContext());
        listHeaderLoading = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
        listHeaderLoading.setVisibility(View.GONE);
        headerFrame.addView(listHeaderLoading, lp);
        getRefreshableView().addHeaderView(headerFrame, null, false);

        listFooterFrame = new FrameLayout(getContext());
        listFooterLoading = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
        listFooterLoading.setVisibility(View.GONE);
        listFooterFrame.addView(listFooterLoading, lp);

        if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
            setScrollingWhileRefreshingEnabled(true);
        }
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
        if (listExtras) {
            if (includeStart && getMode().showHeaderLoadingLayout()) {
                proxy.addLayout(listHeaderLoading);
            }
            if (includeEnd && getMode().showFooterLoadingLayout()) {
                proxy.addLayout(listFooterLoading);
            }
        }
        return proxy;
    }

    /** While refreshing, the loading layout inside the list stands in for the base one. */
    @Override
    protected void onRefreshing(boolean doScroll) {
        SwipeListView list = getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (!listExtras || !getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }
        super.onRefreshing(false);

        boolean fromEnd = isFromEnd();
        LoadingLayout base = fromEnd ? getFooterLayout() : getHeaderLayout();
        LoadingLayout inList = fromEnd ? listFooterLoading : listHeaderLoading;
        LoadingLayout opposite = fromEnd ? listHeaderLoading : listFooterLoading;
        base.reset();
        base.hideAllViews();
        opposite.setVisibility(View.GONE);
        inList.setVisibility(View.VISIBLE);
        inList.refreshing();

        if (doScroll) {
            disableLoadingLayoutVisibilityChanges();
            setHeaderScroll(fromEnd ? getScrollY() - getFooterSize() : getScrollY() + getHeaderSize());
            list.setSelection(fromEnd ? list.getCount() - 1 : 0);
            smoothScrollTo(0);
        }
    }

    /** Hands the indicator back from the list's loading layout to the base one. */
    @Override
    protected void onReset() {
        if (!listExtras) {
            super.onReset();
            return;
        }
        SwipeListView list = getRefreshableView();
        boolean fromEnd = isFromEnd();
        LoadingLayout base = fromEnd ? getFooterLayout() : getHeaderLayout();
        LoadingLayout inList = fromEnd ? listFooterLoading : listHeaderLoading;
        int edge = fromEnd ? list.getCount() - 1 : 0;
        int visibleEdge = fromEnd ? list.getLastVisiblePosition() : list.getFirstVisiblePosition();

        if (inList.getVisibility() == View.VISIBLE) {
            base.showInvisibleViews();
            inList.setVisibility(View.GONE);
            if (Math.abs(visibleEdge - edge) <= 1 && getState() != State.MANUAL_REFRESHING) {
                list.setSelection(edge);
                setHeaderScroll(fromEnd ? getFooterSize() : -getHeaderSize());
            }
        }
        super.onReset();
    }

    private boolean isFromEnd() {
        Mode mode = getCurrentMode();
        return mode == Mode.PULL_FROM_END || mode == Mode.MANUAL_REFRESH_ONLY;
    }

    /** The list inside: adds the footer frame with the first adapter, routes empty views, reports overscroll. */
    private class InternalSwipeListView extends SwipeListView implements EmptyViewMethodAccessor {
        private boolean footerAdded;

        InternalSwipeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (listFooterFrame != null && !footerAdded) {
                addFooterView(listFooterFrame, null, false);
                footerAdded = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshSwipeListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        /**
         * Unlike the library's PullToRefreshListView, which uses its overscroll-reporting inner
         * list only on Android 2.3 (API 9) and later, this stub always reports overscroll. Its
         * inner list also does not wrap dispatchDraw and dispatchTouchEvent to catch
         * IndexOutOfBoundsException, as the library's does.
         */
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshSwipeListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return result;
        }
    }
}
