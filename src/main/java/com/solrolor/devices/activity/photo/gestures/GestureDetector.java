/*
 * Contract for a touch detector that reports drags, flings and scales to an OnGestureListener.
 */
package com.solrolor.devices.activity.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
