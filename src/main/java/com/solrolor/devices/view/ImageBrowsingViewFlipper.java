package com.solrolor.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flipper for browsing pictures; its host hands it the MarkView of points through IImageBrowsingMark.
 */
public class ImageBrowsingViewFlipper extends ViewFlipper {

    /**
     * Implemented by the screen that holds the flipper's points.
     */
    public interface IImageBrowsingMark {
        MarkView getMarkView();
    }

    public ImageBrowsingViewFlipper(Context context) {
        super(context);
    }

    public ImageBrowsingViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
