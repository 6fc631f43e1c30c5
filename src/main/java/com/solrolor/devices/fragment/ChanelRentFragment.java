/*
 * Inflates a panel with two tappable rows and wires each one to start another screen. The first
 * row opens the rental list with an empty SEARCHKEY extra. The second row checks the stored userId
 * and sends the user either to login or to the collection screen with COLLECTTYPE 2.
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
import com.solrolor.devices.activity.UserLoginActivity;
import com.solrolor.devices.activity.house.RentListActivity;
import com.solrolor.devices.activity.me.MyCollectionHouseActivity;
import com.solrolor.devices.utils.SharedPrefData;

public class ChanelRentFragment extends Fragment {

    public static ChanelRentFragment newInstance() {
        return new ChanelRentFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channel_rent, container, false);
        RelativeLayout mRLesf = (RelativeLayout) v.findViewById(R.id.fcr_zf_rl);
        mRLesf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),RentListActivity.class);
                // An empty SEARCHKEY is passed rather than leaving the extra out, so the list
                // screen always receives the key, with a blank value.
                intent.putExtra("SEARCHKEY","");
                startActivity(intent);
            }
        });
        RelativeLayout mRLxy = (RelativeLayout) v.findViewById(R.id.fcr_xyqd_rl);
        mRLxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId defaults to -1 when nothing is stored, so both a missing id and a
                // non-positive id count as signed out and route to login. No result is awaited, so
                // after logging in the row must be tapped again.
                if (SharedPrefData.getInt("userId",-1) <= 0){
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), MyCollectionHouseActivity.class);
                    intent.putExtra("COLLECTTYPE",2);
                    startActivity(intent);
                }
            }
        });
        return v;
    }
}
