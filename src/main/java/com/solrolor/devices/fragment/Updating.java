/*
 * Shows a loading screen whose text can be replaced through setFragmentMsg, which must be called
 * before onCreateView. A null or empty message keeps the layout's default text.
 */
package com.solrolor.devices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrolor.devices.R;
import com.solrolor.devices.base.BaseFragment;

public class Updating extends BaseFragment {

    private String mInfo;

    public Updating() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.fragment_updating, null);

        // The text view is looked up only when there is a message to show.
        if (mInfo != null && !mInfo.equals("")) {
            TextView tv = (TextView) lay.findViewById(R.id.fu_tv_loading);
            tv.setText(mInfo);
        }

        return lay;
    }

    public void setFragmentMsg(String msg) {
        this.mInfo = msg;
    }
}
