/*
 * A TextView that counts up to a number: ObjectAnimator drives the number property from 0 to the
 * target over 800 ms, and each step in setNumber writes the value as text without trailing zeros.
 */
package com.solrolor.devices.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {

    float number;
    int duration = 800;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumberWithAnimation(float number) {
        // ObjectAnimator looks up setNumber from the property name "number", so renaming that
        // setter would stop the animation from updating the text.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0, number);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;

        String str =  number+"";
        // For example, 3.0 becomes "3." and then "3"; 12.5 stays "12.5"; 100.0 becomes "100"
        // because only the zeros after the point are trailing.
        str = str.replaceAll("0+?$", "");//去掉多余的0
        str = str.replaceAll("[.]$", "");//如最后一位是.则去掉

        setText(str);
    }
}
