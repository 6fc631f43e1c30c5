package com.solrolor.devices.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Root of the app's fragments; mGlide loads pictures tied to this fragment's life cycle.
 */
public class BaseFragment extends Fragment {
    protected RequestManager mGlide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGlide = Glide.with(this);
    }
}
