/*
 * List adapter that shows a string array as one text row per entry, with the row at the selected
 * position in red and all other rows in black. setChildData and setSelectedPosition only store
 * values, so the list must be redrawn for a change to show.
 */
package com.solrolor.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrolor.devices.R;

public class ChildAdapter extends BaseAdapter{
    Context mContext;
    String[] mChildArr;
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    int mPosition=0;
    public ChildAdapter(Context context){
        this.mContext=context;
    }
    @Override
    public int getCount() {
        // A null array gives zero rows, so getView and getItem are not asked for rows before data
        // is set.
        return mChildArr==null?0:mChildArr.length;
    }

    @Override
    public Object getItem(int position) {
        return mChildArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position){
        this.mPosition=position;
    }

    public void setChildData(String[] childArr){
        this.mChildArr=childArr;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.items_child_layout,null);
            holder.childText = (TextView)convertView.findViewById(R.id.pop_item_name_tv );
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.childText.setText(mChildArr[position]);
        // Both colours are set explicitly because a recycled row keeps the colour it had in its
        // last position.
        if(mPosition==position){
            holder.childText.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            holder.childText.setTextColor(mContext.getResources().getColor(android.R.color.black));
        }
        return convertView;
    }
    static class ViewHolder{
        TextView childText;
    }
}
