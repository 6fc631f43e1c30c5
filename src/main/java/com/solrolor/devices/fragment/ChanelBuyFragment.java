/*
 * Shows the buy-channel menu, where each of four tiles starts a listing or map activity. The three
 * list tiles pass an empty SEARCHKEY extra, so each opened list starts with an empty search key.
 * The map tile passes no extras.
 */
package com.solrolor.devices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrolor.devices.R;
import com.solrolor.devices.activity.house.BuildingListActivity;
import com.solrolor.devices.activity.house.BusinessListActivity;
import com.solrolor.devices.activity.house.HouseListActivity;
import com.solrolor.devices.activity.house.MapFindActivity;

/**
 * 买房频道Fragment
 */

public class ChanelBuyFragment extends Fragment {

    /**
     * Returns a fresh instance with no arguments bundle; the fragment keeps no state of its own.
     */
    public static ChanelBuyFragment newInstance() {
        return new ChanelBuyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new view is inflated on each call. Each click handler calls getActivity() when
        // clicked, not when the listener is set.
        View v = inflater.inflate(R.layout.fragment_channel_buy, container, false);
        RelativeLayout mRLesf=(RelativeLayout)v.findViewById(R.id.fcb_esf_rl);
        mRLesf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second-hand, new-building and business tiles differ only in their target
                // activity.
                Intent intent=new Intent(getActivity(), HouseListActivity.class);
                intent.putExtra("SEARCHKEY","");
                startActivity(intent);
            }
        });
        RelativeLayout mRLxf=(RelativeLayout)v.findViewById(R.id.fcb_xf_rl);
        mRLxf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), BuildingListActivity.class);
                intent.putExtra("SEARCHKEY","");
                startActivity(intent);
            }
        });
        RelativeLayout mRLsy=(RelativeLayout)v.findViewById(R.id.fcb_sydc_rl);
        mRLsy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), BusinessListActivity.class);
                intent.putExtra("SEARCHKEY","");
                startActivity(intent);
            }
        });
        RelativeLayout mRLdt=(RelativeLayout)v.findViewById(R.id.fcb_dtzf_rl);
        mRLdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map search opens without a SEARCHKEY extra.
                startActivity(new Intent(getActivity(), MapFindActivity.class));
            }
        });
        return v;
    }

}
