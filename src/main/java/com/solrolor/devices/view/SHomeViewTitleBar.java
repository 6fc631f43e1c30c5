/*
 * Builds a title bar from the view_titlebar layout with a left button, a right button and a
 * scrolling title view, and sets it up from XML attributes or from code. Each constructor inflates
 * the layout first. When attributes are given, it then reads them and passes the results to the
 * public setAttr, which attaches click handling to each enabled button and hides what is disabled.
 * A click goes from onClick to a per-button method that asks the registered listener first and
 * otherwise sends a back key press to the hosting Activity. The context must therefore be an
 * Activity whenever a click reaches that fallback.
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

public class SHomeViewTitleBar extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Lets a caller take over the left button; returning false, or registering nothing, makes the
     * bar send a back key press instead.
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
     * Code-only constructor: it applies no attributes, so no click handler is attached until
     * setAttr(Context, boolean, String, boolean) is called.
     */
    public SHomeViewTitleBar(Context context) {
        super(context);
        initial(context);
    }

    public SHomeViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initial must run before setAttr, because setAttr uses the btnLeft, btnRight and title
        // references that initial looks up.
        initial(context);
        setAttr(context, attrs);
    }

    public SHomeViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial(context);
        setAttr(context, attrs);
    }

    private void initial(Context context) {
        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        title = (SHomeAutoScrollTextView) findViewById(R.id.tvTitle);
        title.setFocusable(true);
    }

    private void setAttr(Context context, AttributeSet attrs) {
        // In the layout editor no styled attributes are read, so the preview shows the layout
        // exactly as inflated.
        if (isInEditMode())
            return;

        boolean leftFlag = false, rightFlag = false;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ViewTitleBar);

        // attribute indices: 0 title, 1 left button, 2 right button
        String title = array.getString(R.styleable.ViewTitleBar_barTitle);
        // The flags are read as strings, so only the exact text "true" enables a button; a missing
        // attribute gives null and leaves that button disabled.
        String lftBtn = array.getString(R.styleable.ViewTitleBar_barLeftVisible);
        String rigBtn = array.getString(R.styleable.ViewTitleBar_barRightVisible);

        // Recycled only after all three reads, since the TypedArray must not be touched once
        // recycled.
        array.recycle();

        if ("true".equals(lftBtn))
            leftFlag = true;

        if ("true".equals(rigBtn))
            rightFlag = true;

        // For example, barLeftVisible="true" with no barTitle gives leftFlag true and a null
        // title, so the left button is wired and the title is hidden.
        setAttr(context, leftFlag, title, rightFlag);
    }

    /**
     * Only hides or wires views. A false flag makes the button INVISIBLE, so it still takes its
     * space. A true flag attaches this bar as its click listener without changing visibility, so a
     * button hidden by an earlier call stays hidden.
     */
    public void setAttr(Context context, boolean lftBtnFlag, String title,
            boolean rigBtnFlag) {
        if (lftBtnFlag) {
            btnLeft.setOnClickListener(this);
        } else
            btnLeft.setVisibility(View.INVISIBLE);

        // A null title hides the text view; setTitle later makes it visible again.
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
        // Only the two buttons ever get this bar as their listener, so the default branch is never
        // reached by those clicks.
        switch (v.getId()) {
        case R.id.btnLeft:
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
            // Sends a DOWN then an UP event so the Activity receives a full back key press,
            // handled like a physical one.
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
            runWhere.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK));
        }
    }

    private void RightBtnClicked() {
        // The right button uses the same back-key fallback as the left, so without a listener that
        // returns true it also acts as back.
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
     * Setting a title always forces the view visible, undoing the INVISIBLE that setAttr applies
     * for a null title.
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
     * The getters return the live child views, so changes made through them apply to the bar
     * directly.
     */
    public Button getRightButton() {
        return btnRight;
    }

    public Button getLeftButton() {
        return btnLeft;
    }

    public TextView getMiddleTextView() {
        return title;
    }

    public void setRightButtonBackground(int resid) {
        btnRight.setBackgroundResource(resid);
    }

    private Button btnLeft, btnRight;
    private SHomeAutoScrollTextView title;

    /**
     * Null until a setter is called, and null means every click on that button falls back to the
     * back key.
     */
    private OnLeftButtonClickListener mLeftButtonClickListener;
    private OnRightButtonClickListener mRightButtonClickListener;
}
