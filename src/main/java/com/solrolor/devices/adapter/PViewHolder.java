/*
 * Pairs a row view with its holder through the view's tag, so a recycled row brings back both the
 * holder and the child views it has already found.
 */
package com.solrolor.devices.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one list row and caches the views looked up in it.
 */
public class PViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public PViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A null from findViewById is stored too, and SparseArray.get returns null for it again,
        // so a missing id is searched on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}
