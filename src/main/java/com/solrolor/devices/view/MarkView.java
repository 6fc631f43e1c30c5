package com.solrolor.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of points that marks which picture of an image browser is shown.
 */
public class MarkView extends LinearLayout {

    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
