/*
 * Builds a title bar from the view_titlebar layout with a left button, a right button and a plain
 * title, set up from XML attributes or from code. The constructors inflate the layout and, for XML
 * use, read barTitle, barLeftVisible and barRightVisible and hand them to the public setAttr,
 * which attaches click handling and hides what is disabled. The left side listens on the rlLeft
 * container rather than the button, so a tap anywhere in that area counts. A click first goes to
 * the registered listener and, if that does not handle it, becomes a back key press sent to the
 * hosting Activity, so the context must be an Activity.
 */
package com.solrolor.devices.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolor.devices.R;

public class ViewTitleBar extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Returning true claims the left click; returning false, or having no listener, lets the bar
     * send back.
     */
    public interface OnLeftButtonClickListener {
        /**
         * @return If processed, return true, else return false.
         */
        public boolean onClick();
    }

    public interface OnRightButtonClickListener {
        /**
         * @return If processed, return true, else return false.
         */
        public boolean onClick();
    }

    /**
     * Without attributes nothing gets a click handler until the public setAttr is called.
     */
    public ViewTitleBar(Context context) {
        super(context);
        initial(context);
    }

    public ViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial(context);
        // Must follow initial, because setAttr relies on the child views that initial finds.
        setAttr(context, attrs);
    }

    public ViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
        setAttr(context, attrs);
    }

    private void initial(Context context) {
        // Attaching the inflated views to this bar makes them reachable by the findViewById calls
        // that follow.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        title = (TextView) findViewById(R.id.tvTitle);
    }

    private void setAttr(Context context, AttributeSet attrs) {
        // Skips attribute reading in the layout editor, where the preview keeps the inflated
        // defaults.
        if (isInEditMode())
            return;

        boolean leftFlag = false, rightFlag = false;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ViewTitleBar);

        // attribute indices: 0 title, 1 left button, 2 right button
        String title = array.getString(R.styleable.ViewTitleBar_barTitle);
        // Only the exact string "true" turns a button on; null from a missing attribute or any
        // other text leaves it off.
        String lftBtn = array.getString(R.styleable.ViewTitleBar_barLeftVisible);
        String rigBtn = array.getString(R.styleable.ViewTitleBar_barRightVisible);

        // Recycled after every read, since the array cannot be used once recycled.
        array.recycle();

        if ("true".equals(lftBtn))
            leftFlag = true;

        if ("true".equals(rigBtn))
            rightFlag = true;

        setAttr(context, leftFlag, title, rightFlag);
    }

    /**
     * A disabled side is set INVISIBLE and keeps its space. An enabled side only gets a listener,
     * so it stays hidden if a previous call hid it.
     */
    public void setAttr(Context context, boolean lftBtnFlag, String title,
            boolean rigBtnFlag) {
        if (lftBtnFlag) {
            // The listener goes on the rlLeft container, not on btnLeft, so onClick matches
            // R.id.rlLeft for the left side.
            findViewById(R.id.rlLeft).setOnClickListener(this);
        } else
            btnLeft.setVisibility(View.INVISIBLE);

        // A null title hides the text view until setTitle is called.
        if (title != null)
            this.title.setText(title);
        else
            this.title.setVisibility(View.INVISIBLE);

        if (rigBtnFlag)
            btnRight.setOnClickListener(this);
        else
            btnRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // rlLeft and btnRight are the only views given this listener, so other ids fall to the
        // empty default.
        switch (v.getId()) {
        case R.id.rlLeft:
            this.leftBtnClicked();
            break;
        case R.id.btnRight:
            this.RightBtnClicked();
            break;

        default:
            break;
        }
    }

    private void leftBtnClicked() {
        if (mLeftButtonClickListener == null
                || mLeftButtonClickListener.onClick() == false) {
            // the listener did not handle the event: act as the back key
            Activity runWhere = (Activity) this.getContext();
            // The paired DOWN and UP events form one complete back key press dispatched through
            // the Activity.
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK));
        }
    }

    private void RightBtnClicked() {
        // Same fallback as the left side: the right button also acts as back unless its listener
        // returns true.
        if (mRightButtonClickListener == null
                || mRightButtonClickListener.onClick() == false) {
            // the listener did not handle the event: act as the back key
            Activity runWhere = (Activity) this.getContext();
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK));
        }
    }

    /**
     * Both setTitle overloads force the title visible, reversing the hiding done for a null title.
     */
    public void setTitle(String title) {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        title.setText(resId);
        title.setVisibility(View.VISIBLE);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        mLeftButtonClickListener = listener;
    }

    public void setOnRightButtonClickListener(
            OnRightButtonClickListener listener) {
        mRightButtonClickListener = listener;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightButtonVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    /**
     * Returns the live button, so changes to it show on the bar at once.
     */
    public Button getRightButton() {
        return btnRight;
    }

    public void setRightButtonBackground(int resid) {
        btnRight.setBackgroundResource(resid);
    }
    /**
     * Replaces the right button's label only; its click handling is unchanged.
     */
    public void setRightButtonText(String text) {
        btnRight.setText(text);
    }

    private Button btnLeft, btnRight;
    private TextView title;

    /**
     * Null until set; a null listener routes that side's clicks to the back key.
     */
    private OnLeftButtonClickListener mLeftButtonClickListener;
    private OnRightButtonClickListener mRightButtonClickListener;
}
