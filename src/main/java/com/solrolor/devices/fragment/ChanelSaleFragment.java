/*
 * Inflates a panel with two rows that both open EntrustFirstActivity and differ only in the
 * DEALTYPE extra: 1 for the first row and 2 for the second. That number is all the receiving
 * screen gets to tell the two rows apart.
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
import com.solrolor.devices.activity.EntrustFirstActivity;

public class ChanelSaleFragment extends Fragment {

    public static ChanelSaleFragment newInstance() {
        return new ChanelSaleFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channel_sale, container, false);
        RelativeLayout mRLesf = (RelativeLayout) v.findViewById(R.id.fcs_mf_rl);
        mRLesf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EntrustFirstActivity.class);
                // DEALTYPE 1 marks a request that starts from the fcs_mf_rl row.
                intent.putExtra("DEALTYPE",1);
                startActivity(intent);
            }
        });
        RelativeLayout mRLxf = (RelativeLayout) v.findViewById(R.id.fcs_cz_rl);
        mRLxf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EntrustFirstActivity.class);
                // DEALTYPE 2 marks a request that starts from the fcs_cz_rl row; swapping the two
                // numbers swaps what the rows open.
                intent.putExtra("DEALTYPE",2);
                startActivity(intent);
            }
        });
        return v;
    }
}
