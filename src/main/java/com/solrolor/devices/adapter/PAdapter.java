package com.solrolor.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's list (kept by reference, so the caller changes it and calls
 * notifyDataSetChanged) and one row layout; convert fills a row for its item.
 */
public abstract class PAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDatas;
    private final int mLayoutId;

    public PAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PViewHolder holder = convertView == null
                ? new PViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))
                : (PViewHolder) convertView.getTag();
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(PViewHolder helper, T item);
}
